/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.InvalidVersionException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class InvalidVersionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidVersionException() { super(); }
    public InvalidVersionException(String message) { super(message); }
    public InvalidVersionException(String message, Throwable cause) { super(message, cause); }
}
