/*
 * Runs background work in two ways: immediate tasks go to a shared ThreadPoolExecutor and return a
 * Future that can cancel them, while delayed tasks are posted to a Handler on one dedicated
 * HandlerThread and can be withdrawn with removeTask. Both are built once in the static
 * initializer, so every caller shares them. Each method first checks its $surgeonFlag, and when
 * InstrumentAPI.support accepts the key it hands the call and its arguments to surgeon$dispatch
 * and skips its own body.
 */
package com.alibaba.wireless.rehoboam.safe;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import logging.AppLog;

/**
 * Android线程工具库
 * <p/>
 * runTask(Runnable task) 执行线程任务<p/>
 * runTaskDelayed(Runnable task, long delay) 延时执行任务<p/>
 * removeTask(Runnable task) 取消延时任务<p/>
 * 说明：runTask(Runnable task) 返回Future，可用于取消已提交的任务<p/>
 */
public class RehoboamThreadPool {
    private transient static ISurgeon $surgeonFlag;
    private final static String TAG = "RehoboamThreadPool";
    private static HandlerThread scheduleHandlerThread = new HandlerThread("RehoboamScheduleThread");

    private static Handler scheduleHandler = null;
    private static ThreadPoolExecutor highExecutor;// 重要任务执行线程池

    static {
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not yet alive.
        scheduleHandlerThread.start();
        scheduleHandler = new Handler(scheduleHandlerThread.getLooper());
        // The queue is unbounded, so it never rejects a task and the executor never grows past its
        // two core threads; extra work waits in the queue, and the one-hour keep-alive applies
        // only to threads above the core count.
        highExecutor = new ThreadPoolExecutor(2, 10, 1, TimeUnit.HOURS, new LinkedBlockingDeque<Runnable>(), new Factory("Rehoboam Worker(H)"));
    }

    // 取消延时任务
    public static void removeTask(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){surgeon.surgeon$dispatch("2",new Object[]{runnable});return;}
        // This removes only pending posts of this same Runnable instance made through
        // runTaskDelayed; tasks given to runTask are not affected and must be cancelled through
        // their Future.
        scheduleHandler.removeCallbacks(runnable);
    }

    public static Future<?> runTask(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){return (Future<?>)surgeon.surgeon$dispatch("3",new Object[]{runnable});}
        return highExecutor.submit(runnable);
    }

    public static void runTaskDelayed(Runnable runnable, long delay) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){surgeon.surgeon$dispatch("1",new Object[]{runnable,delay});return;}
        scheduleHandler.postDelayed(runnable, delay);
    }

    public static class Factory implements ThreadFactory{

        private transient static ISurgeon $surgeonFlag;

        String name;
        AtomicInteger seq = new AtomicInteger(0);

        public Factory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon,"1")){return (Thread)surgeon.surgeon$dispatch("1",new Object[]{this,r});}
            // seq starts at 0, so the first thread is named "Rehoboam Worker(H)1", then "Rehoboam
            // Worker(H)2".
            Thread thread = new Thread(r,name+seq.incrementAndGet());
            AppLog.logInfo(TAG, "thread created! "+thread.getName());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
