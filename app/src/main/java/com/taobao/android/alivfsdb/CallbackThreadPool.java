/*
 * Lazily creates one shared pool of five threads and hands out its executor, so callers can run
 * callbacks away from their own thread.
 */
package com.taobao.android.alivfsdb;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * CallbackThreadPool
 * 用于回调通知上层，避免阻塞
 */

public class CallbackThreadPool {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CallbackThreadPool callbackThreadPool;
    private ThreadPoolExecutor threadPool;
    private int callbackThreadPoolsize = 5;

    public static CallbackThreadPool getInstance() {
        if (callbackThreadPool == null) {
            synchronized (CallbackThreadPool.class) {
                if (callbackThreadPool == null) {
                    callbackThreadPool = new CallbackThreadPool();
                }
            }
        }
        return callbackThreadPool;
    }

    public CallbackThreadPool() {
        // The field initializer has already set the size to 5; with equal core and maximum sizes
        // and an unbounded queue, the pool never grows past five threads and extra work waits in
        // the queue.
        threadPool = new ThreadPoolExecutor(
                callbackThreadPoolsize,
                callbackThreadPoolsize,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
    }

    public ThreadPoolExecutor getExecutor() {
        return this.threadPool;
    }
}
