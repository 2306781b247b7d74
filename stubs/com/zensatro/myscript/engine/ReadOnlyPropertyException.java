/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.ReadOnlyPropertyException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class ReadOnlyPropertyException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ReadOnlyPropertyException() { super(); }
    public ReadOnlyPropertyException(String message) { super(message); }
    public ReadOnlyPropertyException(String message, Throwable cause) { super(message, cause); }
}
