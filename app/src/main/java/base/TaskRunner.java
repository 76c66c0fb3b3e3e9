package base;

import common.TaskExecutor;

/** Runs a job of the scan page off the main thread, on the shared background pool. */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }
}
