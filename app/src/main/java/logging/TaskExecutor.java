package logging;

/**
 * The name some callers use for the shared background pool of TaskExecutor2: every task runs
 * there, off the calling thread.
 */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static TaskExecutor2.Instance getInstance() {
        return TaskExecutor2.getInstance();
    }

    public static void execute(Runnable task) {
        TaskExecutor2.execute(task);
    }

    public static void post(Runnable task) {
        TaskExecutor2.execute(task);
    }

    public static void runTask(Runnable task) {
        TaskExecutor2.execute(task);
    }

    public static void runBackgroundTask(Runnable task) {
        TaskExecutor2.execute(task);
    }
}
