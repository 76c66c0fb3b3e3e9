// Stand-in for the memory-watcher SDK interface INativeLowMemoryListener (com.ali.watchmem.core, not served): told the memory level when memory runs short.
package com.ali.watchmem.core;

public interface INativeLowMemoryListener {
    void onNativeLowMemory(WatchmemLevel level);
}
