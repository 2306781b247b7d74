/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.NoSuchEngineException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class NoSuchEngineException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoSuchEngineException() { super(); }
    public NoSuchEngineException(String message) { super(message); }
    public NoSuchEngineException(String message, Throwable cause) { super(message, cause); }
}
