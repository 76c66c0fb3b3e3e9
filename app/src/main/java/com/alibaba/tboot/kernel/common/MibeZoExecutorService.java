/*
 * Provides shared process-wide executors: a main-thread executor that posts work to a Handler on
 * the main looper, and a thread pool for background work. Both are built once, in the private
 * constructor of a lazily created singleton.
 */
package com.alibaba.tboot.kernel.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通用ThreadPoolExecutor
 */
public class MibeZoExecutorService {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile MibeZoExecutorService sInstance;

    private Handler mHandler;
    private Executor mUiExecutor;
    private BlockingQueue<Runnable> mQueue;
    private ThreadPoolExecutor mThreadPoolExecutor;
    private ThreadFactory mThreadFactory;

    private MibeZoExecutorService() {
        mHandler = new Handler(Looper.getMainLooper());
        mUiExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mHandler.post(command);
            }
        };

        // Bounded to 64 waiting tasks; with 4 core and 8 max threads the pool grows past 4 only
        // once the queue is full, and a task submitted while 8 threads are busy and 64 wait is
        // rejected by the default policy.
        mQueue = new LinkedBlockingQueue<>(64);
        mThreadFactory = new ThreadFactory() {

            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(final Runnable r) {
                // Threads are numbered from 1, for example MibeZoThreadPool-1, then
                // MibeZoThreadPool-2.
                return new Thread(r, "MibeZoThreadPool-" + mCount.getAndIncrement());
            }
        };
        // Threads beyond the 4 core ones end after 15 seconds idle.
        mThreadPoolExecutor = new ThreadPoolExecutor(4, 8, 15L, TimeUnit.SECONDS, mQueue, mThreadFactory);
    }

    public static MibeZoExecutorService getInstance() {
        if (sInstance == null) {
            synchronized (MibeZoExecutorService.class) {
                if (sInstance == null) {
                    sInstance = new MibeZoExecutorService();
                }
            }
        }
        return sInstance;
    }

    public Executor getUIExecutor() {
        return mUiExecutor;
    }

    public Executor getThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }

    public Handler getUIHandle() {
        return mHandler;
    }

}
