// Stand-in for the tboot plugin framework enum ExecuteThread: the thread an event handler runs on.
package com.alibaba.tboot.event;

public enum ExecuteThread {
    // on a worker thread
    ASYNC,
    // on the sending thread
    SYNC,
    // on the main thread
    UI;
}
