package thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A shared pool of background threads. */
public final class ThreadPool implements Executor {
    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        if (task != null) {
            pool.execute(task);
        }
    }

    public static void runInBackground(Runnable task) {
        INSTANCE.execute(task);
    }
}
