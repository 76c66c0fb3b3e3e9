/*
 * Builds a task already finished with the given value, setting flag and result under the task lock
 * before draining its notifier.
 */
package com.alibaba.android.split.core.tasks;

public final class Tasks {

    public interface ListenerWrapper extends OnFailureListener, OnSuccessListener {
    }

    /**
     * Creates a {@link CompletableTask} that is already resolved with a value.
     */
    public static CompletableTask forResult(Integer valueOf) {
        CompletableTask completableTask = new CompletableTask<>();
        synchronized (completableTask.lock) {
            // A freshly created task is never complete here, so this throw cannot fire.
            if (!(!completableTask.complete)) {
                throw new IllegalStateException("Task is already complete");
            }
            completableTask.complete = true;
            completableTask.result = valueOf;
        }
        completableTask.notifier.drain();
        return completableTask;
    }
}
