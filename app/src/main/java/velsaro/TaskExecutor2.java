/*
 * Provides one lazily created, process-wide scheduled pool of two minimum-priority threads, plus a
 * helper that runs a task after a one-second delay. Because core threads time out after three idle
 * seconds, a quiet pool holds no threads and starts new ones on demand. getInstance separately
 * hands out a lazily created singleton.
 */
package velsaro;

import com.taobao.message.datasdk.facade.dataCompose.d;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor2 {
    public static final AtomicInteger threadCounter = new AtomicInteger();
    public static ScheduledThreadPoolExecutor executor;
    public static TaskExecutor2 instance;

    /**
     * Names threads "VelsaRoTaskThread:" plus a counter that rises across the whole process, and
     * gives them minimum priority.
     */
    public static final class TaskThreadFactory implements ThreadFactory {
        @Override // java.util.concurrent.ThreadFactory
        public final Thread newThread(Runnable runnable) {
            int andIncrement = TaskExecutor2.threadCounter.getAndIncrement();
            Thread thread = new Thread(runnable, d.a("VelsaRoTaskThread:", andIncrement));
            thread.setPriority(1);
            return thread;
        }
    }

    public static synchronized ScheduledExecutorService getExecutor() {
        // The pool is created at most once; every later call returns the same executor.
        synchronized (TaskExecutor2.class) {
            if (executor == null) {
                ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(2, new TaskThreadFactory());
                // Keep-alive must be positive before allowCoreThreadTimeOut(true), which otherwise
                // throws IllegalArgumentException; together they let even the two core threads
                // exit after 3000 ms idle.
                scheduledThreadPoolExecutor.setKeepAliveTime(3000, TimeUnit.MILLISECONDS);
                scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);
                executor = scheduledThreadPoolExecutor;
            }
        }
        return executor;
    }

    public static synchronized TaskExecutor2 getInstance() {
        TaskExecutor2 taskExecutor2;
        synchronized (TaskExecutor2.class) {
            if (instance == null) {
                instance = new TaskExecutor2();
            }
            taskExecutor2 = instance;
        }
        return taskExecutor2;
    }

    public static ScheduledFuture schedule2(Runnable runnable) {
        ScheduledExecutorService executor2 = getExecutor();
        // Each task runs no sooner than 1000 ms after this call; the returned future can cancel it
        // before then.
        return executor2.schedule(runnable, 1000, TimeUnit.MILLISECONDS);
    }
}
