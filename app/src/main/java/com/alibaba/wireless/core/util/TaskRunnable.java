/*
 * Runs one TimeLooper task on an executor thread after restarting its countdown.
 */
package com.alibaba.wireless.core.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;
import logging.GlobalFlags;

/**
 * 每次执行任务前，都会将 nextRunTime 重置为任务间隔 interval
 */
public final class TaskRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final TimeLooper.Task2 task2;

    public TaskRunnable(TimeLooper.Task2 task2) {
        this.task2 = task2;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        if (GlobalFlags.isDebuggable()) {
            AppLog.logDebug("TimeLooper", "runTask run!" + "taskName=" + task2.name + ",taskInterval=" + task2.interval);
        }
        // Resetting before the run means a task that throws still waits a full interval; with
        // interval 300000, runDueTasks subtracts 60000 per heartbeat and submits it again on the
        // fifth beat.
        task2.nextRunTime = task2.interval;
        task2.task.run();
    }
}
