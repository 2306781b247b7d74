/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.InvalidOperationException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class InvalidOperationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidOperationException() { super(); }
    public InvalidOperationException(String message) { super(message); }
    public InvalidOperationException(String message, Throwable cause) { super(message, cause); }
}
