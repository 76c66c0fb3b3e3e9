// Stand-in for the memory-watcher SDK interface IWatchmemLevelCalculator (com.ali.watchmem.core, not served): works out the memory level and the memory left.
package com.ali.watchmem.core;

public interface IWatchmemLevelCalculator {
    WatchmemLevel calculateLevel();

    long getFreeMemoryByte();
}
