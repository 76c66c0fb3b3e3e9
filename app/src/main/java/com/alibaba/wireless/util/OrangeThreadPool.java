/*
 * Runs background Runnables on one process-wide fixed pool, created on first use and sized to the
 * processor count. Its threads lower their own Java and Android scheduling priority before they
 * start working. Callers reach it through getInstance().runInBackground(), and null commands are
 * dropped without error.
 */
package com.alibaba.wireless.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class OrangeThreadPool {

    private static final String TAG = "OrangeThreadPool";

    /**
     * Every pool thread comes from this factory, and the shared atomic counter gives each one a
     * distinct name, numbered from #0 upward.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(0);

        public Thread newThread(Runnable r) {
            return new LowPriorityThread(r, "OrangeAsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * The thread count is fixed at availableProcessors() when the singleton is built, so 8 cores
     * give 8 workers. Tasks submitted while all workers are busy wait in the executor's queue.
     */
    private final ExecutorService mThreadPool =
            Executors.newFixedThreadPool(
                    Runtime.getRuntime().availableProcessors(),
                    threadFactory);

    public static OrangeThreadPool getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * INSTANCE is built when Holder is first touched, which happens on the first getInstance()
     * call. The JVM's class initialization makes that creation happen once, even across threads.
     */
    private static class Holder {
        private static final OrangeThreadPool INSTANCE = new OrangeThreadPool();
    }

    private OrangeThreadPool() {
    }

    public void runInBackground(Runnable command) {
        addTask(command);
    }

    private void addTask(Runnable command) {
        if (command == null) {
            return;
        }
        executeTask(mThreadPool, command);
    }

    private void executeTask(ExecutorService executor, Runnable command) {
        executor.execute(command);
    }

    public static class LowPriorityThread extends Thread {
        private LowPriorityThread(Runnable r, String name) {
            super(r, name);
        }

        @Override
        public void run() {
            // Lowest Java priority and Android background priority
            Thread.currentThread().setPriority(1);
            // Both priorities are set at the start of run() because the Android call with no
            // thread id acts on the calling thread. Since run() holds the pool worker's whole task
            // loop, this happens once per thread, not once per task.
            android.os.Process.setThreadPriority(10);
            super.run();
        }
    }
}
