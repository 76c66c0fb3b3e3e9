/*
 * Runs one task and reports its progress to attached listeners, either directly through runSync or
 * as a Runnable on any executor.
 */
package com.efs.sdk.base.core.util.concurrent;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.efs.sdk.base.core.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Worker<T> implements Runnable {

    private ITask<T> task;
    private List<IListener<T>> listeners;

    static {
        Dog.watch(494, "com.efs.sdk:efs-core");
    }

    public Worker(@NonNull ITask<T> task) {
        listeners = new ArrayList<>(5);
        this.task = task;
    }

    public void addListener(@NonNull IListener<T> listener) {
        listeners.add(listener);
    }

    public void addListener(@NonNull List<IListener<T>> listener) {
        listeners.addAll(listener);
    }

    public void removeListener(@NonNull IListener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public void run() {
        runSync();
    }

    /**
     * Listener phases run in strict order: every beforeRun, the task, every afterRun, then every
     * result. Any Throwable from the task or a listener stops the sequence and goes to all
     * listeners' onException. The return value is null if the task itself failed, but is the
     * task's result if a later listener threw.
     */
    public T runSync() {
        T result = null;
        try {
            for (IListener<T> listener : listeners) {
                listener.beforeRun(task);
            }
            result = task.action();
            for (IListener<T> listener : listeners) {
                listener.afterRun(task, result);
            }
            for (IListener<T> listener : listeners) {
                listener.result(result);
            }
        } catch (Throwable e) {
            Log.w("WPK.Thread", "worker error", e);
            // An exception thrown inside onException escapes runSync and skips the remaining
            // listeners.
            for (IListener<T> listener : listeners) {
                listener.onException(e);
            }
        }
        return result;
    }
}
