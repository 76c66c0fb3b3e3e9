// Stand-in for the memory-watcher SDK interface ILowMemoryCalculator (com.ali.watchmem.core.lowmem, not served): gives the system's low-memory threshold.
package com.ali.watchmem.core.lowmem;

public interface ILowMemoryCalculator {
    long getSystemLowMemoryValue();
}
