/*
 * Builds a BaseTask for the given runnable, with a DefaultTypeMatcher built from the given type as
 * its matcher.
 */
package com.alibaba.wireless.schedule.task;

import com.alibaba.wireless.schedule.matcher.DefaultTypeMatcher;

/**
 * 按触发点type匹配的通用任务
 * */
public class ScheduleTask extends BaseTask {
    public ScheduleTask(ScheduleRunnable runnable, int type) {
        super(runnable, new DefaultTypeMatcher(type));
    }
}
