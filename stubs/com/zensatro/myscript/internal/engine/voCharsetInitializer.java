/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.voCharsetInitializer (not served by any registry): the charset creation structure passed to the engine.
 */
package com.zensatro.myscript.internal.engine;

public final class voCharsetInitializer {
    public final OpaquePointer ccs = new OpaquePointer();
    public final Int32 ces = new Int32();
    public final Int32 defaultChar = new Int32();
}
