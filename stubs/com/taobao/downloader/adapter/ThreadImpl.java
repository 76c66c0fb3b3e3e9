// Stand-in for the downloader SDK class com.taobao.downloader.adapter.ThreadImpl: runs work on a serial
// thread or a shared pool.
package com.taobao.downloader.adapter;

import com.taobao.downloader.adpater.ThreadExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadImpl implements ThreadExecutor {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void execute(Runnable runnable, boolean serial) {
        (serial ? SERIAL : POOL).execute(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delay) {
        TIMER.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
