/*
 * Holds the process-wide task executor used by ScheduleManager, and creates a DefaultTaskExecutor
 * lazily when none was set.
 */
package com.alibaba.wireless.schedule;

import com.alibaba.wireless.schedule.executor.DefaultTaskExecutor;
import com.alibaba.wireless.schedule.executor.ITaskExecutor;

public class Configuration {

    private static ITaskExecutor executor;

    /**
     * 默认的线程执行器
     */
    public static ITaskExecutor getExecutor() {
        if (executor == null) {
            executor = new DefaultTaskExecutor();
        }
        return executor;
    }

    /**
     * Passing null makes the next getExecutor call build a fresh default.
     */
    public static void setExecutor(ITaskExecutor executor) {
        Configuration.executor = executor;
    }
}
