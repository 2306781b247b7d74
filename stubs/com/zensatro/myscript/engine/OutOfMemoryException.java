/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.OutOfMemoryException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class OutOfMemoryException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OutOfMemoryException() { super(); }
    public OutOfMemoryException(String message) { super(message); }
    public OutOfMemoryException(String message, Throwable cause) { super(message, cause); }
}
