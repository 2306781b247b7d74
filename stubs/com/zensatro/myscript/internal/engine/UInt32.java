/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.UInt32 (not served by any registry): an unsigned 32-bit field of a structure passed to the engine.
 */
package com.zensatro.myscript.internal.engine;

public final class UInt32 {
    private long value;

    public void set(long value) { this.value = value; }
    public long get() { return value; }
}
