/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.UnmatchedInputUnitException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class UnmatchedInputUnitException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UnmatchedInputUnitException() { super(); }
    public UnmatchedInputUnitException(String message) { super(message); }
    public UnmatchedInputUnitException(String message, Throwable cause) { super(message, cause); }
}
