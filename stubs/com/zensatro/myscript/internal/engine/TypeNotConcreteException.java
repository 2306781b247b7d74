/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.TypeNotConcreteException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.internal.engine;

public class TypeNotConcreteException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TypeNotConcreteException() { super(); }
    public TypeNotConcreteException(String message) { super(message); }
    public TypeNotConcreteException(String message, Throwable cause) { super(message, cause); }
}
