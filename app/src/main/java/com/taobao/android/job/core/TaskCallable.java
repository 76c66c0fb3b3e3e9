/*
 * Runs a single task, timing its execute call and packaging the returned value with start and end
 * times into a TaskResult. Listeners then get onSuccess with that result, or onError with a failed
 * result and the throwable, which is also logged; call returns the result rather than rethrowing.
 */
package com.taobao.android.job.core;

import com.taobao.android.job.core.task.Task2;
import com.taobao.android.job.core.task.TaskResult;
import com.taobao.android.job.core.task.TaskStats;

import logging2.AppLog;

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskCallable
implements Callable<TaskResult<Object, Object>> {
    public final ListenerRegistry registry;
    public final Task2 task;

    @Override
    public final TaskResult<Object, Object> call() {
        Task2 task = this.task;
        ListenerRegistry listenerRegistry = this.registry;
        TaskResult<Object, Object> taskResult;
        // Kept outside the try so a failed result carries null when execute threw, or the returned
        // value when a later step failed.
        Object object = null;
        try {
            long startMillis = System.currentTimeMillis();
            object = task.execute();
            long endMillis = System.currentTimeMillis();
            Object id = task.getId();
            TaskStats taskStats = new TaskStats(1, 1, startMillis, endMillis);
            taskResult = new TaskResult<Object, Object>(id, object, 2, "", taskStats);
            taskStats.runImmediately = task.shouldRunImmediately();
            CopyOnWriteArrayList<ExecutionListener> copyOnWriteArrayList = listenerRegistry.listeners;
            // Because listener calls sit inside the try, a listener throwing here sends control to
            // the catch, so onError follows earlier onSuccess calls for the same task.
            for (ExecutionListener executionListener : copyOnWriteArrayList) {
                executionListener.onSuccess(task, taskResult);
            }
            return taskResult;
        }
        catch (Throwable throwable) {
            taskResult = TaskResult.failed(task.getId(), object, throwable.getMessage());
            CopyOnWriteArrayList<ExecutionListener> copyOnWriteArrayList = listenerRegistry.listeners;
            for (ExecutionListener executionListener : copyOnWriteArrayList) {
                executionListener.onError(task, taskResult, throwable);
            }
            AppLog.error("TaskSchedulerImpl", "Error Execution Task # %s", task.getId(), throwable);
            return taskResult;
        }
    }

    public TaskCallable(ListenerRegistry listenerRegistry, Task2 task2) {
        this.registry = listenerRegistry;
        this.task = task2;
    }
}
