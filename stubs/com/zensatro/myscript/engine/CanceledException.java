/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.CanceledException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class CanceledException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CanceledException() { super(); }
    public CanceledException(String message) { super(message); }
    public CanceledException(String message, Throwable cause) { super(message, cause); }
}
