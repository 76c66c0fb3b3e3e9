package app.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * The single background thread that delayed marco start-up work is scheduled on.
 */
public final class MarcoExecutor {

    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "marco-start");
            thread.setDaemon(true);
            return thread;
        }
    });

    private MarcoExecutor() {
    }
}
