// Stand-in for the outside interface INativeLowMemoryListener (com.ali.watchmem.core, not served): the members that the app calls, with plain default answers.
package com.ali.watchmem.core;

public interface INativeLowMemoryListener {
    void close();

    void onNativeLowMemory(WatchmemLevel a0);

    void open();
}
