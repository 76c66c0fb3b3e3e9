package com.alibaba.wireless.cyber.v2.cache;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Render tasks handed to a full pool still run. */
@RunWith(RobolectricTestRunner.class)
public class CyberRenderThreadPoolTest {

    @Test
    public void taskSubmittedWhileThePoolIsFullStillRuns() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        Runnable blocker = new Runnable() {
            @Override
            public void run() {
                try {
                    release.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        };
        // Every thread busy and all 30 queue slots taken.
        int busy = Runtime.getRuntime().availableProcessors() + 30;
        for (int i = 0; i < busy; i++) {
            CyberRenderThreadPool.INSTANCE.runNow(blocker);
        }
        final CountDownLatch ran = new CountDownLatch(1);
        try {
            CyberRenderThreadPool.INSTANCE.runNow(new Runnable() {
                @Override
                public void run() {
                    ran.countDown();
                }
            });
            assertTrue(ran.await(5, TimeUnit.SECONDS));
        } finally {
            release.countDown();
        }
    }
}
