/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.NoSuchPropertyException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchPropertyException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoSuchPropertyException() { super(); }
    public NoSuchPropertyException(String message) { super(message); }
    public NoSuchPropertyException(String message, Throwable cause) { super(message, cause); }
}
