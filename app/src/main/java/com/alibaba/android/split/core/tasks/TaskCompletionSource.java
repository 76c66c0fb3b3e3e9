package com.alibaba.android.split.core.tasks;

public final class TaskCompletionSource<TResult> {

    public final CompletableTask<TResult> task = new CompletableTask<>();

    /**
     * Sets the resulting value for the associated task and notifies the task's notifier.
     *
     * <p>Does nothing if the task is already complete.
     */
    public final void setResult(TResult result) {
        CompletableTask<TResult> completableTask = this.task;
        // Check and set happen under one lock, so only the first of several racing completions
        // stores its result.
        synchronized (completableTask.lock) {
            if (completableTask.complete) {
                return;
            } else {
                completableTask.complete = true;
                completableTask.result = result;
            }
        }
        // Called after releasing the task lock, matching the order in Tasks.forResult.
        completableTask.notifier.drain();
    }

    /**
     * Marks this task complete without a result and notifies the task's notifier.
     * The given exception is not stored.
     *
     * <p>Does nothing if the task is already complete.
     */
    public final void setException(Exception exception) {
        CompletableTask<TResult> completableTask = this.task;
        synchronized (completableTask.lock) {
            if (completableTask.complete) {
                return;
            }
            // result stays at its default value, so readers cannot tell this outcome from a null
            // result by result alone.
            completableTask.complete = true;
        }
        completableTask.notifier.drain();
    }
}
