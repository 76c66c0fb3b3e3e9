/*
 * Hands out three process-wide schedulers: one for calculation, one for high-priority events and
 * one for other events. Each is built on first request with a core and maximum size of one and
 * then kept in a private static field, which nothing in this class clears, so later calls get the
 * same one. All three getters are static synchronized and so share one class lock.
 */
package com.taobao.message.datasdk.schedule;

import com.taobao.message.kit.core.Scheduler;

public class ScheduleFactory {
    private static DataSdkSchedule sdkCalculatorSchedule;
    private static DataSdkSchedule sdkHighEventSchedule;
    private static DataSdkSchedule sdkDefaultEventSchedule;

    /**
     * 计算线程
     */
    public static synchronized Scheduler getSdkCalculatorExecutor() {
        // The null check runs under the class lock, so concurrent first callers on different
        // threads share one scheduler.
        if (sdkCalculatorSchedule == null) {
            sdkCalculatorSchedule = new DataSdkSchedule("dataSdk-cal", 1, 1);
        }
        return sdkCalculatorSchedule;
    }

    /**
     * 高优先级事件分发
     */
    public static synchronized Scheduler getSdkHighEventExecutor() {
        if (sdkHighEventSchedule == null) {
            sdkHighEventSchedule = new DataSdkSchedule("dataSdk-event-high", 1, 1);
        }
        return sdkHighEventSchedule;
    }

    /**
     * 普通事件分发
     */
    public static synchronized Scheduler getSdkDefaultEventExecutor() {
        if (sdkDefaultEventSchedule == null) {
            // Kept apart from the high-priority scheduler, so default events wait in their own
            // pool rather than behind high-priority ones.
            sdkDefaultEventSchedule = new DataSdkSchedule("dataSdk-event-default", 1, 1);
        }
        return sdkDefaultEventSchedule;
    }
}
