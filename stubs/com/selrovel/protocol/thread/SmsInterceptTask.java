// Stand-in for the LWP (long-link IM protocol) SDK class SmsInterceptTask: delayed tasks on a connection (read/write/timeout
// watchdogs), run on one timer thread and cancellable.
package com.selrovel.protocol.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SmsInterceptTask {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lwp-timer");
        t.setDaemon(true);
        return t;
    });
    private SmsInterceptTask() {}

    public static Task schedule(Runnable r, long delayMs) {
        return new Task(TIMER.schedule(r, delayMs, TimeUnit.MILLISECONDS));
    }

    /** A scheduled task; cancel stops it if it has not run. */
    public static final class Task {
        private final ScheduledFuture<?> future;
        Task(ScheduledFuture<?> future) { this.future = future; }
        public boolean cancel() { return future.cancel(false); }
        public boolean isDone() { return future.isDone(); }
    }
}
