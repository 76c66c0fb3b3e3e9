/*
 * Carries a GC signal from the finalizer onto the Global handler's thread, where one shared task
 * calls WatchmemManager.gc().
 */
package com.ali.watchmem.gcdetector;

import com.ali.watchmem.core.WatchmemManager;
import com.ali.watchmem.global.Global;

/**
 * gc信号的发送者。把gc信号投递到Watchmem的线程里处理
 */
class GCSignalSender {
    private static InnerRunnable gcTask = new InnerRunnable();

    static void sendGCSignal() {
        Global.instance().handler().post(gcTask);
    }

    private static class InnerRunnable implements Runnable {
        @Override
        public void run() {
            // Removing queued copies of the shared task means several signals posted before it
            // runs collapse into a single gc call.
            Global.instance().handler().removeCallbacks(gcTask);
            WatchmemManager.instance().gc();
        }
    }
}
