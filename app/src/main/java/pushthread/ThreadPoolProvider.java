package pushthread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The push module's shared executor: a scheduled pool (it runs the push tasks and their retries)
 * of two threads that end when idle.
 */
public final class ThreadPoolProvider {
    private static volatile ScheduledThreadPoolExecutor executor;

    private ThreadPoolProvider() {
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolProvider.class) {
                if (executor == null) {
                    final AtomicInteger count = new AtomicInteger(1);
                    ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "push-" + count.getAndIncrement());
                            t.setDaemon(true);
                            return t;
                        }
                    });
                    pool.setKeepAliveTime(30, TimeUnit.SECONDS);
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }
}
