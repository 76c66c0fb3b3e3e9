// Stand-in for the memory-watcher SDK interface IGCReceiver (com.ali.watchmem.gcdetector, not served): told when a garbage collection has run.
package com.ali.watchmem.gcdetector;

public interface IGCReceiver {
    void gc();
}
