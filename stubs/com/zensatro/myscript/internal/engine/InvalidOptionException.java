/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.InvalidOptionException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class InvalidOptionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidOptionException() { super(); }
    public InvalidOptionException(String message) { super(message); }
    public InvalidOptionException(String message, Throwable cause) { super(message, cause); }
}
