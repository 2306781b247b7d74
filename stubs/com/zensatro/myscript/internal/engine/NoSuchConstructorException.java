/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.NoSuchConstructorException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchConstructorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoSuchConstructorException() { super(); }
    public NoSuchConstructorException(String message) { super(message); }
    public NoSuchConstructorException(String message, Throwable cause) { super(message, cause); }
}
