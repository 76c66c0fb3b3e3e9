package app.thread;

import common.TaskExecutor;

/** Runs start-up loading work (such as the manifest header cache) on the shared background pool. */
public final class BackgroundExecutor {
    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }
}
