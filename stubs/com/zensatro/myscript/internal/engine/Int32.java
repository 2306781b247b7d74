/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.Int32 (not served by any registry): a 32-bit field of a structure passed to the engine.
 */
package com.zensatro.myscript.internal.engine;

public final class Int32 {
    private int value;

    public void set(int value) { this.value = value; }
    public int get() { return value; }
}
