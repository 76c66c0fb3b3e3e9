// Stand-in for the UI SDK class Coordinator: runs background work on one shared pool of worker threads.
package com.taobao.android.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Coordinator {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();

    public static void execute(Runnable arg0) {
        EXECUTOR.execute(arg0);
    }

    public static Executor getCurrentExecutor() {
        return EXECUTOR;
    }

    /** Runs the task on the shared pool. */
    public static void postTask(TaggedRunnable task) {
        EXECUTOR.execute(task);
    }

    /** Runs the task on the shared pool once delayMillis have passed. */
    public static void postTask(TaggedRunnable task, int delayMillis) {
        TIMER.schedule(() -> EXECUTOR.execute(task), delayMillis, TimeUnit.MILLISECONDS);
    }

    /** A background task with a tag naming who posted it; toString names it. */
    public static abstract class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return getClass().getName() + "@" + tag;
        }
    }
}
