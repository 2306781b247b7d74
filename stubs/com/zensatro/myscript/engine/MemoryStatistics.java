/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.MemoryStatistics (not served by any registry): the engine memory use figures.
 */
package com.zensatro.myscript.engine;

public final class MemoryStatistics {
    private final long currentMemoryUsage, maximumMemoryUsage, currentAllocationCount, totalAllocationCount;

    public MemoryStatistics(long currentMemoryUsage, long maximumMemoryUsage, long currentAllocationCount, long totalAllocationCount) {
        this.currentMemoryUsage = currentMemoryUsage;
        this.maximumMemoryUsage = maximumMemoryUsage;
        this.currentAllocationCount = currentAllocationCount;
        this.totalAllocationCount = totalAllocationCount;
    }

    public long getCurrentMemoryUsage() { return currentMemoryUsage; }
    public long getMaximumMemoryUsage() { return maximumMemoryUsage; }
    public long getCurrentAllocationCount() { return currentAllocationCount; }
    public long getTotalAllocationCount() { return totalAllocationCount; }
}
