/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.NoSuchObjectException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchObjectException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoSuchObjectException() { super(); }
    public NoSuchObjectException(String message) { super(message); }
    public NoSuchObjectException(String message, Throwable cause) { super(message, cause); }
}
