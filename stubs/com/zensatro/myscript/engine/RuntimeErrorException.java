/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.RuntimeErrorException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class RuntimeErrorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RuntimeErrorException() { super(); }
    public RuntimeErrorException(String message) { super(message); }
    public RuntimeErrorException(String message, Throwable cause) { super(message, cause); }
}
