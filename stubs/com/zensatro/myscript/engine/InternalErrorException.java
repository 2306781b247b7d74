/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.InternalErrorException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class InternalErrorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InternalErrorException() { super(); }
    public InternalErrorException(String message) { super(message); }
    public InternalErrorException(String message, Throwable cause) { super(message, cause); }
}
