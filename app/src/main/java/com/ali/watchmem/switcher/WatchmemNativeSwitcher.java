/*
 * Polls native memory on the Global handler. open registers for native low-memory callbacks and
 * schedules this Runnable. Each run calls WatchmemManager.nativeMemory() and then reposts itself
 * after mInterval, so polling repeats until close. Higher reported levels shorten mInterval.
 */
package com.ali.watchmem.switcher;

import com.ali.watchmem.core.INativeLowMemoryListener;
import com.ali.watchmem.core.WatchmemLevel;
import com.ali.watchmem.core.WatchmemManager;
import com.ali.watchmem.core.WatchmemNativeMemoryManager;
import com.ali.watchmem.global.Global;

class WatchmemNativeSwitcher implements INativeLowMemoryListener, IWatchmemSwitcher, Runnable {
    private volatile boolean mOpen = false;

    /**
     * Delay between polls in milliseconds; it starts at 30000, is changed only by
     * onNativeLowMemory, and takes effect at the next repost.
     */
    private long mInterval = 30000;

    @Override
    public void open() {
        //防止队列中，进入多个runnable
        if (!mOpen) {
            mOpen = true;
            WatchmemNativeMemoryManager.instance().addNativeLowMemoryListener(this);
            Global.instance().handler().postDelayed(this, mInterval);
        }
    }

    @Override
    public void close() {
        mOpen = false;
        WatchmemNativeMemoryManager.instance().removeNativeLowMemoryListener(this);
    }

    @Override
    public void run() {
        // After close, a pending run finds mOpen false and does not repost, which ends the loop.
        if (mOpen) {
            // Dropping any other queued copy before reposting leaves at most one pending poll.
            Global.instance().handler().removeCallbacks(this);
            WatchmemManager.instance().nativeMemory();
            Global.instance().handler().postDelayed(this, mInterval);
        }
    }

    @Override
    public void onNativeLowMemory(WatchmemLevel level) {
        // 内存等级越高，检测间隔越短
        if (level == WatchmemLevel.NORMAL) {
            mInterval = 3000;
        } else if (level == WatchmemLevel.HIGH) {
            mInterval = 500;
        } else if (level == WatchmemLevel.DANGEROUS) {
            mInterval = 100;
        } else if (level == WatchmemLevel.CRITICAL) {
            mInterval = 10;
        } else {
            mInterval = 3000;
        }
    }
}
