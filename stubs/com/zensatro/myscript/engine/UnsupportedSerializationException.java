/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.UnsupportedSerializationException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class UnsupportedSerializationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UnsupportedSerializationException() { super(); }
    public UnsupportedSerializationException(String message) { super(message); }
    public UnsupportedSerializationException(String message, Throwable cause) { super(message, cause); }
}
