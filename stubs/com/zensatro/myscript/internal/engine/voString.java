/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.voString (not served by any registry): a string structure (bytes and count) passed to the engine.
 */
package com.zensatro.myscript.internal.engine;

public final class voString {
    public final Pointer bytes = new Pointer(null);
    public final UInt32 byteCount = new UInt32();
}
