// Stand-in for the memory-watcher SDK enum WatchmemLevel (com.ali.watchmem.core, not served): how short of memory the app is, from NORMAL up to CRITICAL.
package com.ali.watchmem.core;

public enum WatchmemLevel {
    NORMAL,
    HIGH,
    DANGEROUS,
    CRITICAL
}
