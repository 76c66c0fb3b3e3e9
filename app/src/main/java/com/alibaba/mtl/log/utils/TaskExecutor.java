/*
 * Runs background work on one lazily built thread pool and adds delayed scheduling through a
 * single handler thread. postDelayed wraps a Runnable in a Message whose what code is the caller's
 * type, so the same type can later cancel pending work or check for it. When the message fires,
 * the handler thread only hands the Runnable to the pool, which runs it, while submit goes
 * straight to the pool. Both the pool and the singleton are built on first use under a class lock.
 */
package com.alibaba.mtl.log.utils;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.mtl.appmonitor.exception.ExceptionEventBuilder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    /**
     * Queue capacity. ThreadPoolExecutor adds threads beyond the 2 core ones only after the queue
     * is full, so up to 10 threads run only once 500 tasks are waiting.
     */
    private static final int QUEENCOUNT = 500;
    protected static final String TAG = "TaskExecutor";

    /**
     * Thread priority 1, which equals Thread.MIN_PRIORITY.
     */
    private static int prop = 1;

    private static int CORE_POOL_SIZE = 2;
    private static int MAX_POOL_SIZE = 10;
    private static int KEEP_ALIVE_TIME = 60;

    private static ThreadPoolExecutor threadPoolExecutor;

    @TargetApi(9)
    private static ThreadPoolExecutor createExecutor(final int prop, final int initThreadCount, final int macThreadCount,
                                                     final int aliveTime, int queenCount) {
        BlockingQueue<Runnable> workQueue;
        // A capacity of zero or less gives an unbounded queue.
        if (queenCount > 0) {
            workQueue = new LinkedBlockingQueue<Runnable>(queenCount);
        } else {
            workQueue = new LinkedBlockingQueue<Runnable>();
        }

        ThreadFactory threadFactory = new TBThreadFactory(prop);

        // With DiscardOldestPolicy, when all 10 threads are busy and the queue is full, the oldest
        // queued task is silently dropped to admit the new one.
        return new ThreadPoolExecutor(initThreadCount, macThreadCount, aliveTime,
                                                             TimeUnit.SECONDS, workQueue, threadFactory,
                                                             new ThreadPoolExecutor.DiscardOldestPolicy());

    }

    private static synchronized ThreadPoolExecutor getDefaulThreadPoolExecutor() {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = createExecutor(prop, CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, QUEENCOUNT);
        }
        return threadPoolExecutor;
    }

    static class TBThreadFactory implements ThreadFactory {
        private int    priority;
        public TBThreadFactory(int proiority){
            priority = proiority;
        }
        @Override
        public Thread newThread(Runnable r) {
            int index = integer.getAndIncrement();
            // Threads are named "AppMonitor:0", "AppMonitor:1" and so on, from one process-wide
            // counter.
            Thread thread = new Thread(r, "AppMonitor:" + index);
            thread.setPriority(priority);
            return thread;
        }

    }

    private static final AtomicInteger integer = new AtomicInteger();

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    public static final int MSG_STORE  = 1;
    public static final int MSG_UPLOAD = MSG_STORE + 1;
    public static final int MSG_ABTEST = MSG_UPLOAD + 1;
    public static final int MSG_BACKGROUND = MSG_ABTEST + 1;
    public static final int MSG_CLEAN = MSG_BACKGROUND + 1;
    public static final int MSG_COMMIT         = MSG_CLEAN + 1;
    public static final int MSG_CONFIG         = MSG_COMMIT + 1;
    public static final int MSG_ORANGE_CONFIG  = MSG_CONFIG + 1;

    private TaskExecutor() {
        mHandlerThread = new HandlerThread("AppMonitor");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    if (msg.obj != null && msg.obj instanceof Runnable) {
                        // Exceptions from submitting are swallowed, so a failed hand-off leaves no
                        // trace.
                        getDefaulThreadPoolExecutor().submit((Runnable) msg.obj);
                    }
                }
                catch (Throwable e) {

                }
            }
        };
    }

    public final void postDelayed(int type, Runnable r, long delayMillis) {
        try {
            Message msg = Message.obtain(mHandler, type);
            msg.obj = r;
            // A pending message holds the Runnable until it fires, or until removeCallbacks(type)
            // drops every pending message of that type.
            mHandler.sendMessageDelayed(msg, delayMillis);
        } catch (Exception e) {
            ExceptionEventBuilder.log(e);
        }
    }

    public final void removeCallbacks(int type) {
        mHandler.removeMessages(type);
    }
	
	public final boolean hasCallbacks(int type) {
		return mHandler.hasMessages(type);
	}

    public static TaskExecutor          instance;

    public synchronized static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void submit(Runnable task) {
        try {
            // The Future returned by submit is discarded, so an exception thrown by the task is
            // captured in it and never reported.
            getDefaulThreadPoolExecutor().submit(task);
        } catch (Throwable t) {

        }
    }
}
