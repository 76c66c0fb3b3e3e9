/*
 * Provides a process-wide scheduled thread pool that is created lazily on first use and then
 * reused for both immediate and delayed work. getExecutor builds the pool under the class lock,
 * execute submits fire-and-forget tasks, and rescheduleDelayed replaces a pending delayed task
 * with a new one. Worker threads come from MonitorThreadFactory, whose thread names carry a
 * counter shared by all factory instances.
 */
package ui.dimen;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppMonitorExecutor {
    public final static AtomicInteger threadCounter = new AtomicInteger();
    public static AppMonitorExecutor instance = null;
	public static ScheduledExecutorService scheduledExecutor = null;
	
	/**
	 * Synchronized so that concurrent first callers create only one pool, with six core threads.
	 */
	public static synchronized ScheduledExecutorService getExecutor() {
		if (scheduledExecutor == null) {
			scheduledExecutor = Executors
					.newScheduledThreadPool(1 + 5,
							new MonitorThreadFactory());
		}
		return scheduledExecutor;
	}
	
	public static synchronized AppMonitorExecutor getInstance() {
		if (instance == null) {
			instance = new AppMonitorExecutor();
		}
		return instance;
	}

    /**
     * Schedule {@code runnable} with {@code delayMillis}.
     * @param delayedTask cancelled first if it is still pending.
     */
	public static ScheduledFuture rescheduleDelayed(ScheduledFuture<?> delayedTask, Runnable runnable, long delayMillis) {
        // A null or finished task is left alone; one still pending or running is cancelled with
        // interruption before its replacement is scheduled.
        if (delayedTask != null && !delayedTask.isDone()) {
			delayedTask.cancel(true);
        }
        return getExecutor().schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
	}

    public static void execute(Runnable runnable) {
        try {
            // Any throwable from submission, such as a rejected task, is swallowed, so the caller
            // gets no signal that the task did not run.
            getExecutor().submit(runnable);
        } catch (Throwable ignore) {
        }
    }

	public final static class MonitorThreadFactory implements ThreadFactory {
		@Override
        public final Thread newThread(Runnable paramRunnable) {
            int i = threadCounter.getAndIncrement();
            return new Thread(paramRunnable, com.taobao.message.datasdk.facade.dataCompose.d.a("AppMonitor:", i));
		}
	}
}
