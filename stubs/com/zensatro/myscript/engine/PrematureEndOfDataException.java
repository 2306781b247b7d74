/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.PrematureEndOfDataException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class PrematureEndOfDataException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PrematureEndOfDataException() { super(); }
    public PrematureEndOfDataException(String message) { super(message); }
    public PrematureEndOfDataException(String message, Throwable cause) { super(message, cause); }
}
