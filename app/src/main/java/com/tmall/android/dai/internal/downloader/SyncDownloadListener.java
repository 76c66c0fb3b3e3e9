/*
 * Turns a callback-driven download into a blocking one. A one-shot latch is released by either
 * finish or error, after the superclass handling, and waitToFinish blocks the caller for at most
 * ten minutes until then. Subclasses do their own work before calling these methods, so it is
 * complete when the waiter wakes.
 */
package com.tmall.android.dai.internal.downloader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncDownloadListener extends DownloadMonitorListener {
    public SyncDownloadListener(String type, String name, String deployId, String extendArg1) {
        super(type, name, deployId, extendArg1);
    }

    CountDownLatch lock = new CountDownLatch(1);
    volatile boolean isFinish = false;

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        super.onDownloadError(url, errorCode, msg);

        lock.countDown();
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        super.onDownloadFinish(url, filePath);

        lock.countDown();
    }

    /**
     * Returns on release, on timeout or on interrupt, restoring the interrupt flag in the last
     * case; the return gives no way to tell these apart.
     */
    public void waitToFinish() {
        if (!isFinish) {
            try {
                lock.await(10, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }
}
