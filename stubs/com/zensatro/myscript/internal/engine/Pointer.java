/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.Pointer (not served by any registry): a pointer to a structure, field or buffer passed to the engine.
 */
package com.zensatro.myscript.internal.engine;

public final class Pointer {
    public static final Pointer NULL = new Pointer(null);
    private Object target;

    public Pointer(Object target) { this.target = target; }

    public Object get() { return target; }
    public void set(Object target) { this.target = target; }
    public boolean isNull() { return target == null; }
}
