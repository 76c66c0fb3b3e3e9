// Stand-in for the outside interface IGCReceiver (com.ali.watchmem.gcdetector, not served): the members that the app calls, with plain default answers.
package com.ali.watchmem.gcdetector;

public interface IGCReceiver {
    void gc();

    void nativeMemory();
}
