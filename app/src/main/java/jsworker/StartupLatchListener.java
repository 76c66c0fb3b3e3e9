package jsworker;

import android.taobao.windvane.service.WVCoreEventFilter;

import java.util.concurrent.CountDownLatch;

import logging.AppLog;

/**
 * Opens the latch the V8 worker waits on once the web core is prepared, and logs how long the
 * wait took from the given start time.
 */
public final class StartupLatchListener extends WVCoreEventFilter {
    private final CountDownLatch latch;
    private final long startTime;

    public StartupLatchListener(CountDownLatch latch, long startTime) {
        this.latch = latch;
        this.startTime = startTime;
    }

    @Override
    protected void onUCCorePrepared() {
        super.onUCCorePrepared();
        latch.countDown();
        AppLog.logDebug("V8Worker", "waitUCCoreTime = " + (System.currentTimeMillis() - startTime));
    }
}
