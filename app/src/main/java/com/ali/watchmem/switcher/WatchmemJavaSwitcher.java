/*
 * Switches GC detection on and off. open registers for Java low-memory callbacks and creates a
 * throwaway GCDetector, whose later finalization reports that a GC happened. Each low-memory
 * callback that arrives while the switch is open creates another detector, so another GC signal
 * follows.
 */
package com.ali.watchmem.switcher;

import com.ali.watchmem.core.IJavaLowMemoryListener;
import com.ali.watchmem.core.WatchmemJavaMemoryManager;
import com.ali.watchmem.core.WatchmemLevel;
import com.ali.watchmem.gcdetector.GCDetector;

/**
 * 开关的主要作用是像本地电闸一样。是否通电。控制收发器是否开或者关
 * 默认为关，没有打开的话，以下所有的东西都不会触发，只是维持了状态值
 */
class WatchmemJavaSwitcher implements IJavaLowMemoryListener, IWatchmemSwitcher {
    private volatile boolean mOpen = false;

    /**
     * 打开监听器。打开的意思是监听器能接受数据和信息
     */
    @Override
    public void open() {
        // The check stops repeated open calls from registering the listener twice or creating
        // extra detectors.
        if (!mOpen) {
            mOpen = true;
            WatchmemJavaMemoryManager.instance().addJavaLowMemoryListener(this);
            createGCDetector();
        }
    }

    @Override
    public void close() {
        WatchmemJavaMemoryManager.instance().removeJavaLowMemoryListener(this);
        mOpen = false;
    }

    @Override
    public void onJavaLowMemory(WatchmemLevel watchmemLevel) {
        // A callback that arrives after close is ignored, so no new detector is made.
        if (mOpen) {
            createGCDetector();
        }
    }

    private void createGCDetector() {
        new GCDetector();
    }
}
