/*
 * Holds the task scheduler for a DAG job run: the constructor wraps the given executor in a
 * TaskSchedulerImpl, and package code reads it through getTaskScheduler.
 */
package com.taobao.android.job.core;

import java.util.concurrent.ExecutorService;

public class DAGSchedulerConfig<T, R> {
    private final TaskScheduler<T, R> taskScheduler;

    public DAGSchedulerConfig(final ExecutorService executorService) {
        taskScheduler = new TaskSchedulerImpl<T, R>(executorService);
    }

    /**
     * Package-private, and returns the same scheduler instance on every call.
     */
    TaskScheduler<T, R> getTaskScheduler() {
        return taskScheduler;
    }
}
