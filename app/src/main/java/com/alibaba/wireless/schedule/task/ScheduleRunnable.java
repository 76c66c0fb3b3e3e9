/*
 * Declares a named unit of work whose run method receives a TaskEvent.
 */
package com.alibaba.wireless.schedule.task;

import scheduleevent.TaskEvent;

public interface ScheduleRunnable {

    /**
     * @return 任务名
     */
    String getTaskName();

    /**
     * 任务的执行
     */
    void run(TaskEvent taskEvent);
}
