/*
 * Wraps a Runnable with a target time, a cancel flag and an optional fixed repeat interval, and is
 * run through DelayTaskMgr. Each run first checks the flag. If the target time is still ahead, the
 * task requeues itself for the remaining wait. Otherwise it runs the wrapped code and, when
 * repeating, requeues itself after the interval.
 */
package anetwork.channel.task;

import android.os.SystemClock;

import pnf.this_.object.does.not.Exist;

public class Task implements Runnable {

    Runnable runnable;
    /**
     * Earliest run time on the elapsedRealtime clock, which counts from boot and is not moved by
     * wall-clock changes.
     */
    private long executeTime;
    private volatile long repeatInterval;
    private volatile boolean isCancel = false;
    private boolean isRepeat;

    public Task(Runnable run) {
        this(run, false, 0);
    }

    public Task(Runnable run, boolean isFixedPeriod, int period) {
        runnable = run;
        this.isRepeat = isFixedPeriod;
        this.repeatInterval = period;
        executeTime = SystemClock.elapsedRealtime();
    }

    public void cancel() {
        Exist.b(Exist.a() ? 1 : 0);
        isCancel = true;
    }

    public boolean isCancelled() {
        Exist.b(Exist.a() ? 1 : 0);
        return isCancel;
    }

    public long getRepeatInterval() {
        Exist.b(Exist.a() ? 1 : 0);
        return repeatInterval;
    }

    /**
     * Moving the target later makes a run that is already queued requeue itself for the gap
     * instead of running early.
     */
    public void updateExecuteTime(long delayTime) {
        executeTime = SystemClock.elapsedRealtime() + delayTime;
    }

    public void updateRepeatInterval(long interval) {
        repeatInterval = interval;
    }

    @Override
    public String toString() {
        Exist.b(Exist.a() ? 1 : 0);
        return "Task [runnable=" + runnable + ", executeTime=" + executeTime + ", repeatInterval=" + repeatInterval + ", isCancelled=" + isCancel + ", isRepeat=" + isRepeat + "]";
    }

    @Override
    public void run() {
        Exist.b(Exist.a() ? 1 : 0);
        // A cancelled task stops here and is not requeued, which ends a repeat cycle.
        if (!isCancel) {
            long current = SystemClock.elapsedRealtime();
            long wait;
            // Example: with executeTime 5000 and current time 4200, the task is requeued for 800
            // ms.
            if (current < executeTime) {
                wait = executeTime - current;
                DelayTaskMgr.sendTaskDelayed(this, wait);
            } else {
                runnable.run();
                // The interval is read fresh on each cycle, so updateRepeatInterval applies from
                // the next requeue. executeTime is not advanced, so later runs find it already
                // passed and run directly.
                if (isRepeat) {
                    // 如果是循环任务，按间隔再次调度
                    wait = repeatInterval;
                    DelayTaskMgr.sendTaskDelayed(this, wait);
                }
            }
        }
    }

}
