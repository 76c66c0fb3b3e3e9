package common;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs short background jobs (calendar queries and inserts, image saves) off the main thread, on a
 * small shared pool whose threads stop when idle. A job that throws is logged and does not stop
 * the pool.
 */
public final class TaskExecutor {
    private static final String TAG = "TaskExecutor";
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL;

    static {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "common-task-" + COUNT.incrementAndGet());
                        thread.setPriority(Thread.NORM_PRIORITY - 1);
                        return thread;
                    }
                });
        pool.allowCoreThreadTimeOut(true);
        POOL = pool;
    }

    private TaskExecutor() {
    }

    public static void execute(final Runnable task) {
        if (task == null) {
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, "task failed", e);
                }
            }
        });
    }
}
