/*
 * Runs scheduler tasks on one background thread shared by all instances through a static
 * single-thread scheduled executor. Tasks therefore never run concurrently, and immediate tasks
 * run in submission order.
 */
package com.taobao.message.chat.util;

import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class SingleHandlerThreadExecutor implements TimeScheduler {
    public static final String TAG = "SingleHandlerThreadExecutor";
    /**
     * A core pool size of 1 means one worker thread, which the factory creates as a CMThread with
     * the names shown.
     */
    private static ScheduledThreadPoolExecutor threadExecutor
            = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new CMThread(r, "UIThread", "message");
        }
    });

    static {
        Coordinator.setupTimeout(threadExecutor);
    }

    public SingleHandlerThreadExecutor(String businessType) {
    }

    private synchronized void recreateHandlerThread(BaseRunnable runnable, long delay){
        MessageLog.e(TAG, "recreateHandlerThread");
        // A positive delay schedules the task that many milliseconds later; zero or a negative
        // value runs it as soon as the single thread is free.
        if (delay > 0) {
            threadExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        } else {
            threadExecutor.execute(runnable);
        }
    }

    /**
     * execute
     */
    @Override
    public void run(BaseRunnable command){
        this.recreateHandlerThread(command, 0);
    }

    /**
     * schedule
     */
    @Override
    public void run(BaseRunnable command, long delay) {
        this.recreateHandlerThread(command, delay);
    }
}
