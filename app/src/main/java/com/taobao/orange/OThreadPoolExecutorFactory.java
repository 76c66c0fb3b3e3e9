/*
 * Lazily creates two shared scheduled executors, one with two core threads and one with a single
 * thread, and gives fire-and-forget helpers that submit runnables to them. Both getters use
 * double-checked locking on one class lock, so each pool is built once even when first calls race.
 * The volatile fields make the finished pool visible to other threads. Threads from both pools are
 * named from one shared counter, so numbering continues across the pools.
 */
package com.taobao.orange;

import anet.channel.util.ThreadPoolExecutorFactory;

import com.taobao.orange.util.OLog;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class OThreadPoolExecutorFactory {
    private static final String TAG = "OThreadPoolExecutorFactory";
    private static volatile ScheduledThreadPoolExecutor scheduleThreadPoolExecutor = null;
    private static volatile ScheduledThreadPoolExecutor singleThreadPoolExecutor = null;
    /**
     * Shared by every TBThreadFactory, so if the scheduled pool makes two threads first, the
     * single pool's first thread is named Orange:2.
     */
    private static final AtomicInteger integer = new AtomicInteger();

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduleThreadPoolExecutor == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (scheduleThreadPoolExecutor == null) {
                    // A scheduled pool keeps a fixed set of core threads and queues extra work
                    // instead of adding threads.
                    scheduleThreadPoolExecutor = new ScheduledThreadPoolExecutor(2, new TBThreadFactory());
                }
            }
        }
        return scheduleThreadPoolExecutor;
    }

    public static ScheduledThreadPoolExecutor getSingleExecutor() {
        if (singleThreadPoolExecutor == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (singleThreadPoolExecutor == null) {
                    // With one thread, tasks sent through executeInSingle run one at a time in the
                    // order they were submitted.
                    singleThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new TBThreadFactory());
                }
            }
        }
        return singleThreadPoolExecutor;
    }

    public static void execute(Runnable runnable) {
        try {
            // Any throwable from creating the pool or submitting to it, such as a rejected task,
            // is logged and swallowed. The caller sees nothing and the task does not run.
            getScheduledExecutor().execute(runnable);
        } catch (Throwable e) {
            OLog.e(TAG, "execute", e);
        }
    }


    public static void executeInSingle(Runnable runnable) {
        try {
            getSingleExecutor().execute(runnable);
        } catch (Throwable e) {
            OLog.e(TAG, "executeInSingle", e);
        }
    }

    /**
     * 用于产生带有序号的线程名
     */
    static class TBThreadFactory implements ThreadFactory {

        public TBThreadFactory() {

        }


        @Override
        public Thread newThread(Runnable r) {
            // getAndIncrement returns the value before the increment, so the first thread is named
            // Orange:0.
            int count = integer.getAndIncrement();
            Thread th = new Thread(r, "Orange:" + count);
            // 5 is Thread.NORM_PRIORITY.
            th.setPriority(5);
            return th;
        }
    }

}
