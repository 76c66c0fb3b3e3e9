// Stand-in for the outside interface IJavaLowMemoryListener (com.ali.watchmem.core, not served): the members that the app calls, with plain default answers.
package com.ali.watchmem.core;

public interface IJavaLowMemoryListener {
    void close();

    void onJavaLowMemory(WatchmemLevel a0);

    void open();
}
