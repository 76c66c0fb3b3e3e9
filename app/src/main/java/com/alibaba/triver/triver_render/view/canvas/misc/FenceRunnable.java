package com.alibaba.triver.triver_render.view.canvas.misc;

import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 代表了一个runnable的栅栏, 提供这种语义:
 * 给定了一个时间t, 如果线程2在t内没有唤醒, 则线程1的栅栏会自己释放
 * 设想有线程1和线程2
 * 线程1
 * 等待线程2完成后干活, 但是如果线程2挂了, 我不能一直卡在这里
 * 线程2
 * 自己干完活后唤醒线程1
 */
public class FenceRunnable implements Runnable {
    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    private long MAX_TIMEOUT = 1000L * 60 * 60;//1小时
    private long timeout = 0L;//默认最长等待时间
    private Condition readyCondition;
    private Lock lock;
    private volatile boolean finished = false;

    public FenceRunnable() {
        init(MAX_TIMEOUT);
    }

    public FenceRunnable(long timeout) {
        init(timeout);
    }

    private void init(long timeout) {
        // A zero or negative timeout falls back to one hour, so the wait is always bounded.
        this.timeout = timeout > 0 ? timeout : MAX_TIMEOUT;
        lock = new ReentrantLock();
        readyCondition = lock.newCondition();
    }

    @Override
    public void run() {
        // Skips waiting when finish was already signalled.
        if (!finished) {
            waitForRun();
        }
    }

    private void waitForRun() {
        try {
            lock.lock();
            // Returns on signal, on timeout, or spuriously; the code does not tell these apart.
            if (!finished) readyCondition.await(timeout, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            // An interrupt or other failure is only logged and run returns at once.
            LogUtils.w("NCanvas", e);
        } finally {
            lock.unlock();
        }
    }

    public void notifyFinish() {
        try {
            lock.lock();
            // Set under the lock before the signal, so a run that has not yet awaited skips waiting.
            finished = true;
            readyCondition.signal();
        } finally {
            lock.unlock();
        }
    }
}
