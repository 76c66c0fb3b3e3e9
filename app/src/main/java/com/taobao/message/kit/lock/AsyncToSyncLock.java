package com.taobao.message.kit.lock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One-shot bridge: once tryNotify has run, every later tryWait returns at once, because the latch
 * cannot be reset.
 */
public class AsyncToSyncLock {
    private CountDownLatch mCountDownLatch =  new CountDownLatch(1);
    private volatile boolean mFlag = false;

    /**
     * Waits at most 10 seconds.
     */
    public void tryWait() {
        tryWait(10);
    }

    /**
     * A timeOut of zero or less waits with no limit. On timeout or interrupt it returns quietly,
     * so the caller cannot tell a timeout from a notify; an interrupt stays set on the thread.
     */
    public void tryWait(long timeOut) {
        if (mFlag) {
            return;
        }
        try {
            if (timeOut <= 0) {
                mCountDownLatch.await();
            } else {
                mCountDownLatch.await(timeOut, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public void tryNotify() {
        mFlag = true;
        mCountDownLatch.countDown();
    }
}
