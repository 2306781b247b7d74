package com.privenex.evengine;

/**
 * Marks the engine interfaces (preview, pre-open, SNB) that take the engine's GUI events.
 */
public interface EvGuiEvents
{
}
