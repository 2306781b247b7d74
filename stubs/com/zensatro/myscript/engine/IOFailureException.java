/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.IOFailureException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class IOFailureException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public IOFailureException() { super(); }
    public IOFailureException(String message) { super(message); }
    public IOFailureException(String message, Throwable cause) { super(message, cause); }
}
