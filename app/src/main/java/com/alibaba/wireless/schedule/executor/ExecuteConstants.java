/*
 * Integer codes for a task's execute type, compared against getExecuteType by DefaultTaskExecutor
 * and ScheduleManager.hasIdleTask.
 */
package com.alibaba.wireless.schedule.executor;

public class ExecuteConstants {
    /**
     * 同步执行
     */
    public static final int SYNC = 1;
    /**
     * 异步执行
     */
    public static final int ASYNC = 2;
    /**
     * UI线程执行
     */
    public static final int UI = 3;
    /**
     * IDLE线程执行
     */
    public static final int IDLE = 4;
    /**
     * 当前场景，是否最合适执行
     */
    public static final int INTELLIGENT = 5;
}
