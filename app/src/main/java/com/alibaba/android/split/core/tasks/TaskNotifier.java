package com.alibaba.android.split.core.tasks;

/**
 * Completion hook for a {@link CompletableTask}; it holds no listeners to notify.
 */
public final class TaskNotifier<TResult> {

    public final Object lock = new Object();

    /**
     * Takes and releases the lock without doing anything else.
     */
    public final void drain() {
        synchronized (this.lock) {
            return;
        }
    }
}
