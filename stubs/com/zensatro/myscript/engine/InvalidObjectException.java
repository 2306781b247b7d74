/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.InvalidObjectException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class InvalidObjectException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidObjectException() { super(); }
    public InvalidObjectException(String message) { super(message); }
    public InvalidObjectException(String message, Throwable cause) { super(message, cause); }
}
