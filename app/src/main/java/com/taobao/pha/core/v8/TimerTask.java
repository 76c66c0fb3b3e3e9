package com.taobao.pha.core.v8;

/**
 * Fields are read and written under lock because the task is shared between scheduling and running
 * threads.
 */
public abstract class TimerTask implements Runnable {
    final Object lock = new Object();

    /**
     * Timer is canceled or not
     */
    boolean cancelled;

    /**
     * The time when this task should be invoked
     */
    long when;

    /**
     * The time when this task was scheduled
     */
    private long scheduledTime;

    long period;

    /**
     * Schedule an timer task with fixed rate or not
     */
    boolean fixedRate;

    protected TimerTask() {
    }

    void setScheduledTime(long time) {
        synchronized (lock) {
            scheduledTime = time;
        }
    }

    boolean isScheduled() {
        synchronized (lock) {
            // Counts as scheduled once either a run time or a schedule time has been set.
            return when > 0 || scheduledTime > 0;
        }
    }

    public boolean cancel() {
        synchronized (lock) {
            // True only for the first cancel of a task that had a run time; repeated cancels
            // return false.
            boolean result = !cancelled && when > 0;
            cancelled = true;
            return result;
        }
    }

    public abstract void run();
}
