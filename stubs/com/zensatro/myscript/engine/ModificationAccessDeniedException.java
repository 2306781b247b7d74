/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.ModificationAccessDeniedException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class ModificationAccessDeniedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ModificationAccessDeniedException() { super(); }
    public ModificationAccessDeniedException(String message) { super(message); }
    public ModificationAccessDeniedException(String message, Throwable cause) { super(message, cause); }
}
