/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.NoSuchReferenceException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchReferenceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoSuchReferenceException() { super(); }
    public NoSuchReferenceException(String message) { super(message); }
    public NoSuchReferenceException(String message, Throwable cause) { super(message, cause); }
}
