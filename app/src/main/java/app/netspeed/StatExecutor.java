/*
 * Runs stat commands synchronously on the caller's thread and provides a thread factory that names
 * threads from a fixed prefix plus a shared counter.
 */
package app.netspeed;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class StatExecutor {
    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(), new StatThreadFactory());
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    // runs the command directly on the calling thread
    public static void execute(Runnable command) {
        command.run();
    }

    /**
     * One counter per factory instance, so thread numbers keep rising across every thread it
     * creates and are never reused.
     */
    public static final class StatThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger(0);
        public final String namePrefix;

        public StatThreadFactory() {
            this.namePrefix = "phenix-stat";
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter is incremented before use and no separator is added, so the first thread
            // is phenix-stat1 and the second is phenix-stat2.
            Thread thread = new Thread(r, this.namePrefix + this.threadCount.incrementAndGet());
            // Priority 5 equals Thread.NORM_PRIORITY.
            thread.setPriority(5);
            return thread;
        }
    }
}
