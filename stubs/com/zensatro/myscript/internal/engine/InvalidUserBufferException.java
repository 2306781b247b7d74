/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.InvalidUserBufferException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class InvalidUserBufferException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidUserBufferException() { super(); }
    public InvalidUserBufferException(String message) { super(message); }
    public InvalidUserBufferException(String message, Throwable cause) { super(message, cause); }
}
