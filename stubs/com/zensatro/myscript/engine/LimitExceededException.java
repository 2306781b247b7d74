/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.LimitExceededException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class LimitExceededException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LimitExceededException() { super(); }
    public LimitExceededException(String message) { super(message); }
    public LimitExceededException(String message, Throwable cause) { super(message, cause); }
}
