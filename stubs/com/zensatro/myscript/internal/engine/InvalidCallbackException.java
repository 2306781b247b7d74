/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.InvalidCallbackException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class InvalidCallbackException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidCallbackException() { super(); }
    public InvalidCallbackException(String message) { super(message); }
    public InvalidCallbackException(String message, Throwable cause) { super(message, cause); }
}
