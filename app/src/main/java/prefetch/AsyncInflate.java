package prefetch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs view prefetch work (layout inflation for the view pool) on one background thread, in the
 * order it is submitted, so the main thread does not pay for it.
 */
public final class AsyncInflate {
    private static final AsyncInflate INSTANCE = new AsyncInflate();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "AsyncInflate");
        thread.setDaemon(true);
        return thread;
    });

    private AsyncInflate() {
    }

    public static AsyncInflate getInstance() {
        return INSTANCE;
    }

    public void submitPrefetch(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
