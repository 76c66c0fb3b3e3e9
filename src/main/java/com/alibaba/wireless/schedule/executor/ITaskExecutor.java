package com.alibaba.wireless.schedule.executor;

import app.tasks2.Task2;

import scheduleevent.TaskEvent;

/**
 * Receives each task paired with the event that triggered it.
 */
public interface ITaskExecutor {
    void executeTask(Task2 task, TaskEvent taskEvent);
}
