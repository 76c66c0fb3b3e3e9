package thread;

/**
 * Runs work in the background with a priority: 0 normal, 1 low (background), 2 high; the work runs
 * with its thread set to that priority and put back afterwards.
 */
public final class ThreadPoolHelper {
    private ThreadPoolHelper() {
    }

    public static void execute(final int priority, final Runnable task) {
        if (task == null) {
            return;
        }
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                Thread t = Thread.currentThread();
                int old = t.getPriority();
                t.setPriority(priority == 1 ? Thread.MIN_PRIORITY + 2 : priority == 2 ? Thread.NORM_PRIORITY + 1 : Thread.NORM_PRIORITY);
                try {
                    task.run();
                } finally {
                    t.setPriority(old);
                }
            }
        });
    }
}
