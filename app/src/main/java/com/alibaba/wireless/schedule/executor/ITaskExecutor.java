/*
 * Declares one callback that runs a Task2 for a TaskEvent.
 */
package com.alibaba.wireless.schedule.executor;

import schedule.task.Task2;

import scheduleevent.TaskEvent;

public interface ITaskExecutor {
    void executeTask(Task2 task, TaskEvent taskEvent);
}
