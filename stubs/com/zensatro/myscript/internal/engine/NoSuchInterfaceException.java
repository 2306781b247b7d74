/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.NoSuchInterfaceException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchInterfaceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoSuchInterfaceException() { super(); }
    public NoSuchInterfaceException(String message) { super(message); }
    public NoSuchInterfaceException(String message, Throwable cause) { super(message, cause); }
}
