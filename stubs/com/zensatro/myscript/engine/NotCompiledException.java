/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.NotCompiledException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class NotCompiledException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NotCompiledException() { super(); }
    public NotCompiledException(String message) { super(message); }
    public NotCompiledException(String message, Throwable cause) { super(message, cause); }
}
