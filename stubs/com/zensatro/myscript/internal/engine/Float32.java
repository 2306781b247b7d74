/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.Float32 (not served by any registry): a float field of a structure passed to the engine.
 */
package com.zensatro.myscript.internal.engine;

public final class Float32 {
    private float value;

    public void set(float value) { this.value = value; }
    public float get() { return value; }
}
