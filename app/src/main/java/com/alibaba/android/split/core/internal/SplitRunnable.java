/*
 * Runs the subclass's execute and, when a completion source was supplied, passes any exception
 * thrown there to it rather than letting it escape run.
 */
package com.alibaba.android.split.core.internal;

import com.alibaba.android.split.core.tasks.TaskCompletionSource;

public abstract class SplitRunnable implements Runnable {
    public final TaskCompletionSource callback;

    public SplitRunnable() {
        this.callback = null;
    }

    public SplitRunnable(TaskCompletionSource callback) {
        this.callback = callback;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            // Without a completion source the exception is dropped.
            if (callback != null) {
                callback.setException(e);
            }
        }
    }
}
