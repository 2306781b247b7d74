/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.InvalidSizeException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class InvalidSizeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidSizeException() { super(); }
    public InvalidSizeException(String message) { super(message); }
    public InvalidSizeException(String message, Throwable cause) { super(message, cause); }
}
