/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.OpaquePointer (not served by any registry): a field holding an engine object reference.
 */
package com.zensatro.myscript.internal.engine;

public final class OpaquePointer {
    private long value;

    public void set(long value) { this.value = value; }
    public long get() { return value; }
}
