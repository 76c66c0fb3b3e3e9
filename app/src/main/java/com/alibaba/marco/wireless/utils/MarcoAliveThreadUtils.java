/*
 * Runs tasks off the calling thread through two shared static executors. Immediate tasks go to a
 * cached pool that reuses idle threads; delayed tasks go to a single scheduler thread, so one long
 * delayed task holds back the others. shutdown stops both pools from accepting work, and
 * submitting afterwards makes them throw RejectedExecutionException.
 */
package com.alibaba.marco.wireless.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MarcoAliveThreadUtils {

    private static final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    private static final ExecutorService executorService = Executors.newCachedThreadPool(new MarcoThreadFactory("marco_p"));

    public static void runInBackground(final Runnable runnable) {
        executorService.execute(runnable);
    }

    public static void runInBackgroundDelayed(final Runnable runnable, long delayMills) {
        scheduledExecutorService.schedule(runnable, delayMills, TimeUnit.MILLISECONDS);
    }

    public static void shutdown() {
        if (!executorService.isShutdown()) {
            executorService.shutdown();
        }
        if (!scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }

    private static class MarcoThreadFactory implements ThreadFactory {

        private final String name;

        public MarcoThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Every thread from this factory gets the same name, so the pool's threads cannot be
            // told apart by name.
            Thread thread = new Thread(r);
            thread.setName(name);
            return thread;
        }
    }
}
