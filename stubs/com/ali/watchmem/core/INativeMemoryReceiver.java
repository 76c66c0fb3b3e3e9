// Stand-in for the memory-watcher SDK interface INativeMemoryReceiver (com.ali.watchmem.core, not served): told when native memory should be checked.
package com.ali.watchmem.core;

public interface INativeMemoryReceiver {
    void nativeMemory();
}
