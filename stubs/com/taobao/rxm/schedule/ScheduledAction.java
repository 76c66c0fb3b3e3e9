// Stand-in for the outside class ScheduledAction (com.taobao.rxm.schedule, not served): one piece of work that a
// Scheduler runs; the app's schedulers queue them by priority, and every action has the same priority here.
package com.taobao.rxm.schedule;

public abstract class ScheduledAction implements Runnable, Comparable<ScheduledAction> {
    @Override
    public int compareTo(ScheduledAction other) {
        return 0;
    }
}
