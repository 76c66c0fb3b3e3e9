/*
 * Supplies one shared thread pool for background work, sized to the processor count when the
 * singleton is built. NamedThreadFactory creates the pool's threads as PriorityThread instances,
 * naming them from "OrangeAsyncTask #" and a shared counter. Callers get the pool through
 * getInstance and submit work with execute, and each worker lowers its own priority before running
 * its task.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import android.taobao.windvane.thread.StringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncExecutor {
    private static transient ISurgeon $surgeonFlag;
    public static final NamedThreadFactory threadFactory = new NamedThreadFactory();
    /**
     * A fixed pool keeps its thread count and puts extra tasks in an unbounded queue instead of
     * creating more threads.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), threadFactory);

    /**
     * INSTANCE is built when this holder is first used, and class initialisation makes that happen
     * once even with concurrent callers.
     */
    public static final class InstanceHolder {
        public static final AsyncExecutor INSTANCE = new AsyncExecutor();
    }

    static final class NamedThreadFactory implements ThreadFactory {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Shared by every thread this factory makes, so thread names keep counting up across the
         * pool.
         */
        public final AtomicInteger threadCount = new AtomicInteger(0);

        @Override
        public final Thread newThread(Runnable r) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Thread) surgeon.surgeon$dispatch("1", new Object[]{this, r});
            }
            StringBuilder sb = new StringBuilder("OrangeAsyncTask #");
            return new PriorityThread(r, StringUtil.appendCounter(this.threadCount, sb));
        }
    }

    /** Worker thread that runs with the lowest Java priority and background process priority. */
    public static final class PriorityThread extends Thread {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // Both calls sit inside run so that they apply to the worker thread itself: 1 is
            // Thread.MIN_PRIORITY and 10 is Android's background thread priority.
            Thread.currentThread().setPriority(1);
            android.os.Process.setThreadPriority(10);
            super.run();
        }

        public PriorityThread(Runnable r, String name) {
            super(r, name);
        }
    }

    /**
     * Checks three dispatch ids in order before handing the task to the pool; id 4 also receives
     * the executor.
     */
    public final void execute(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, runnable});
        } else if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, runnable});
        } else if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, this.executor, runnable});
        } else {
            this.executor.execute(runnable);
        }
    }

    public static AsyncExecutor getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? InstanceHolder.INSTANCE : (AsyncExecutor) surgeon.surgeon$dispatch("1", new Object[0]);
    }
}
