package metriccore;

import android.os.HandlerThread;
import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background thread and executor shared by the metric work (collectors, uploads), kept off the
 * main thread.
 */
public class BackgroundThreadManager {

    public static final BackgroundThreadManager instance = new BackgroundThreadManager();

    // One worker: queued work runs in submission order. An idle worker ends after a while.
    private final ThreadPoolExecutor executor;

    private BackgroundThreadManager() {
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                r -> new Thread(r, "metric-background-executor"));
        executor.allowCoreThreadTimeOut(true);
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * The shared background looper thread, started on first use.
     */
    public static class BackgroundThreadHolder {
        private static HandlerThread thread;

        public static synchronized HandlerThread getThread() {
            if (thread == null) {
                thread = new HandlerThread("metric-background", Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
            }
            return thread;
        }
    }
}
