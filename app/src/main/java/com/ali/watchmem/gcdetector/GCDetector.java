/*
 * Keeps no references to itself, so the collector can finalize it; finalize then logs the current
 * time and sends a GC signal.
 */
package com.ali.watchmem.gcdetector;

import com.ali.watchmem.logger.WatchmemLogger;

/**
 * 用来探测GC
 */
public class GCDetector {

    public GCDetector() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        WatchmemLogger.i("GCDetector", System.currentTimeMillis() + "");
        GCSignalSender.sendGCSignal();
    }
}
