// Stand-in for the task-graph scheduler (com.taobao.android.job) interface ExecutionListener: told when a task has run,
// with its result, or has failed, with the cause.
package com.taobao.android.job.core;

import com.taobao.android.job.core.task.Task2;
import com.taobao.android.job.core.task.TaskResult;

public interface ExecutionListener {
    void onSuccess(Task2 task, TaskResult<Object, Object> result);

    void onError(Task2 task, TaskResult<Object, Object> result, Throwable throwable);
}
