/*
 * Stand-in for the S Pen SDK input description com.samsung.sdraw.Input (not served by any registry):
 * where a stroke came from, a finger or a pen tablet.
 */
package com.samsung.sdraw;

public class Input {
    public enum InputMethod { Hand, Tablet }
}
