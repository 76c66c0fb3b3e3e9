package com.alibaba.wireless.engine.script;

public abstract class TimerTask implements Runnable {

    /**
     * Guards when, scheduledTime and cancelled; the accessors below read and write them only while
     * holding it.
     */
    final Object lock = new Object();

    /**
     * The time for which the task is scheduled, in milliseconds.
     */
    long when;

    /**
     * Period in milliseconds for repeating tasks.
     */
    long period = 0;

    /**
     * Time the task ran the last time.
     */
    private long scheduledTime;

    /**
     * True if the task has been cancelled.
     */
    boolean cancelled;

    /**
     * Fixed-delay or fixed-rate scheduling?
     */
    boolean fixedRate;

    protected TimerTask() {
    }

    public abstract void run();

    public boolean cancel() {
        synchronized (lock) {
            // True only on the first cancel of a task that has a time; later calls return false,
            // and cancelled stays set.
            boolean result = when > 0 && !cancelled;
            cancelled = true;
            return result;
        }
    }

    public long scheduledExecutionTime() {
        synchronized (lock) {
            return scheduledTime;
        }
    }

    long getWhen() {
        synchronized (lock) {
            return when;
        }
    }

    void setScheduledTime(long time) {
        synchronized (lock) {
            scheduledTime = time;
        }
    }

    boolean isScheduled() {
        synchronized (lock) {
            // A task counts as scheduled once it has a time or once a run time has been recorded.
            return when > 0 || scheduledTime > 0;
        }
    }
}
