/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.voMemoryStatistics (not served by any registry): the memory statistics structure the engine fills.
 */
package com.zensatro.myscript.internal.engine;

public final class voMemoryStatistics {
    public final UInt32 currentMemoryUsage = new UInt32();
    public final UInt32 maximumMemoryUsage = new UInt32();
    public final UInt32 currentAllocationCount = new UInt32();
    public final UInt32 totalAllocationCount = new UInt32();
}
