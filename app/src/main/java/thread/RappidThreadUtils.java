package thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs work off the main thread on a shared pool of background threads. */
public final class RappidThreadUtils {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RappidThreadUtils-" + COUNT.incrementAndGet());
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }
    });

    private RappidThreadUtils() {
    }

    public static void execute(Runnable task) {
        if (task != null) {
            POOL.execute(task);
        }
    }
}
