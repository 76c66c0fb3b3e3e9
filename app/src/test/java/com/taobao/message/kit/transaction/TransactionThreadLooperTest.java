package com.taobao.message.kit.transaction;

import static org.junit.Assert.assertFalse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** A transaction's loop ends when a task quits it while another thread has already posted a task. */
public class TransactionThreadLooperTest {

    @Test
    public void quitFromATaskEndsTheLoopWhenAnotherTaskIsWaiting() throws Exception {
        final CountDownLatch running = new CountDownLatch(1);
        final CountDownLatch posted = new CountDownLatch(1);
        final TransactionThreadHandler[] handler = new TransactionThreadHandler[1];
        final CountDownLatch prepared = new CountDownLatch(1);
        Thread loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                TransactionThreadLooper.prepare();
                handler[0] = new TransactionThreadHandler(TransactionThreadLooper.myLoop());
                prepared.countDown();
                TransactionThreadLooper.loop();
            }
        });
        loopThread.setDaemon(true);
        loopThread.start();
        prepared.await(5, TimeUnit.SECONDS);
        handler[0].post(new Runnable() {
            @Override
            public void run() {
                running.countDown();
                try {
                    posted.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                handler[0].getLooper().quit();
            }
        });
        running.await(5, TimeUnit.SECONDS);
        handler[0].post(new Runnable() {
            @Override
            public void run() {
            }
        });
        posted.countDown();

        loopThread.join(5000);
        assertFalse(loopThread.isAlive());
    }
}
