/*
 * Provides one shared, lazily created serial executor for home data work. Its pool has a single
 * thread and an unbounded queue, so submitted tasks run one at a time in submission order on a
 * thread named HomeDataProcess, which may exit after 30 idle seconds. runInSingleThreadPool wraps
 * each task in TaskWrap, which rethrows exceptions in debuggable builds and logs them otherwise.
 * After destroy, running is false, so later submissions are logged and dropped, and nothing here
 * recreates the pool.
 */
package com.alibaba.wireless.home.v11.util;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logging.GlobalFlags;

/**
 * Home业务中多线程处理数据任务管理器
 */
public class HomeDataProcessThreadManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared by the pool for every worker thread it starts, including replacements after an idle
     * timeout.
     */
    private static final ThreadFactory singleTaskPriorityThreadFactory = new ThreadFactory() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public Thread newThread(Runnable r) {
            ISurgeon surgeon = $surgeonFlag;
            return !InstrumentAPI.support(surgeon, "1") ? new Thread(r, "HomeDataProcess") : (Thread) surgeon.surgeon$dispatch("1", new Object[]{this, r});
        }
    };
    /**
     * Gate read by runInSingleThreadPool: true after init, false after destroy.
     */
    private boolean running;
    private ThreadPoolExecutor singleTaskThreadPool;

    private HomeDataProcessThreadManager() {
        init();
    }

    /**
     * Keeps one task's failure from ending the worker thread in release builds; catches Exception
     * only, so Errors still propagate.
     */
    public static class TaskWrap implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        private final Runnable realTask;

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
                this.realTask.run();
            } catch (Exception e) {
                if (GlobalFlags.isDebuggable()) {
                    // Rethrowing from a pool thread ends that worker with an uncaught exception,
                    // making the failure visible during development.
                    throw new RuntimeException(e);
                }
                AppLogger.error("HomeDataProcessThreadManager", "TaskWrap.run! throw exception!", e);
            }
        }
    }

    /**
     * The holder class is initialized on first access to INSTANCE, so the pool is built on the
     * first getInstance call, and only once, under JVM class initialization rules.
     */
    public static HomeDataProcessThreadManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? InstanceHolder.INSTANCE : (HomeDataProcessThreadManager) surgeon.surgeon$dispatch("1", new Object[0]);
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // One core and one maximum thread with a queue created without a capacity, so tasks
            // queue without limit and are not rejected for lack of room while the pool is open.
            this.singleTaskThreadPool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), singleTaskPriorityThreadFactory);
            // Lets the only thread exit after 30 seconds idle; the next execute starts a new one.
            this.singleTaskThreadPool.allowCoreThreadTimeOut(true);
            this.running = true;
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this});
    }

    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.running = false;
            // shutdown lets queued tasks finish but accepts no new ones; the pool field is then
            // null, and later submissions stop at the running check before touching it.
            this.singleTaskThreadPool.shutdown();
            this.singleTaskThreadPool = null;
            return;
        }
        surgeon.surgeon$dispatch("4", new Object[]{this});
    }

    public void runInSingleThreadPool(Runnable r) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            if (!this.running) {
                AppLogger.warn("HomeDataProcessThreadManager", "addTask failed! thread pool running is false!");
            } else if (r == null) {
            } else {
                // Tasks already wrapped go in unchanged, avoiding a second wrapper.
                if (r instanceof TaskWrap) {
                    this.singleTaskThreadPool.execute(r);
                } else {
                    this.singleTaskThreadPool.execute(new TaskWrap(r));
                }
            }
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this, r});
        }
    }

    public static class InstanceHolder {
        private static final HomeDataProcessThreadManager INSTANCE = new HomeDataProcessThreadManager();

        private InstanceHolder() {
        }
    }
}
