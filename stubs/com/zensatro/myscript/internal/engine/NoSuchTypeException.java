/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.NoSuchTypeException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchTypeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoSuchTypeException() { super(); }
    public NoSuchTypeException(String message) { super(message); }
    public NoSuchTypeException(String message, Throwable cause) { super(message, cause); }
}
