/*
 * Provides one shared worker that runs submitted tasks one at a time, in submission order, on a
 * thread named HomeDataProcess. getInstance reaches the instance through the holder class, whose
 * constructor builds the pool and sets running. runInSingleThreadPool wraps plain runnables in
 * TaskWrap: in debug builds a task's exception is rethrown, otherwise it is only logged. destroy
 * shuts the pool down and drops it. After that, submissions are logged and ignored, and nothing
 * here creates a new pool for the instance kept in the holder.
 */
package com.alibaba.wireless.home.v10.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import debug.DebugFlag;

public class HomeDataProcessThreadManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * True from init until destroy; runInSingleThreadPool refuses tasks once it is false.
     */
    private boolean running;

    private ThreadPoolExecutor singleTaskThreadPool;


    //for single task
    private final static ThreadFactory singleTaskPriorityThreadFactory = new ThreadFactory() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public Thread newThread(Runnable r) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Thread) surgeon.surgeon$dispatch("1", new Object[]{this, r});
            }
            // Every thread the pool creates gets this same name, which marks the worker in thread
            // dumps and logs.
            return new Thread(r, "HomeDataProcess");
        }
    };

    /**
     * The JVM creates INSTANCE when this class is first initialized, which getInstance triggers,
     * so creation is lazy and thread-safe without explicit locking.
     */
    public static class InstanceHolder {
        private final static HomeDataProcessThreadManager INSTANCE = new HomeDataProcessThreadManager();

        private InstanceHolder() {}
    }


    public static HomeDataProcessThreadManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HomeDataProcessThreadManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }


    private HomeDataProcessThreadManager() {
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // Core and maximum size are both 1, with an unbounded FIFO queue: tasks never run in
        // parallel and are never refused for lack of room; they wait in order.
        singleTaskThreadPool = new ThreadPoolExecutor(1, 1,
                30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                singleTaskPriorityThreadFactory);
        // Lets the only thread exit after 30 idle seconds; the next task starts a new thread, so
        // an idle pool holds none.
        singleTaskThreadPool.allowCoreThreadTimeOut(true);

        running = true;
    }


    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        running = false;

        // shutdown lets tasks already queued finish but accepts no new ones; with the field
        // nulled, later submissions are stopped by the running check instead.
        singleTaskThreadPool.shutdown();
        singleTaskThreadPool = null;

    }


    public void runInSingleThreadPool(Runnable r) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, r});
            return;
        }
        if (!running) {
            AppLogger.error("HomeDataProcessThreadManager", "addTask failed! thread pool running is false!");
            return;
        }

        // A null task is dropped silently, unlike a submission after destroy, which is logged.
        if (r == null) {
            return;
        }

        // Tasks that are already wrapped go straight to the pool, so nothing is wrapped twice.
        if (r instanceof TaskWrap) {
            singleTaskThreadPool.execute(r);
        } else {
            singleTaskThreadPool.execute(new TaskWrap(r));
        }
    }

    public static class TaskWrap implements Runnable {
        private static transient ISurgeon $surgeonFlag;

        private final Runnable realTask;

        /**
         * Because the constructor is private, code outside HomeDataProcessThreadManager cannot
         * create wrappers; they come from runInSingleThreadPool.
         */
        private TaskWrap(Runnable realTask) {
            this.realTask = realTask;
        }


        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            try {
                realTask.run();
            } catch (Exception e) {
                // Only Exception is caught, so Errors pass through. In debug builds the failure is
                // rethrown on the worker thread so it shows up loudly; otherwise it is logged and
                // the pool moves on to the next task.
                if (DebugFlag.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    AppLogger.logException("HomeDataProcessThreadManager", "TaskWrap.run! throw exception!", e);
                }
            }
        }
    }

}
