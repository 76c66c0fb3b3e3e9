// Stand-in for the outside interface Scheduler (com.taobao.rxm.schedule, not served): the type that the app's schedulers
// implement: runs scheduled actions, and tells its status, queue size and whether it runs them on the main thread.
package com.taobao.rxm.schedule;

public interface Scheduler {
    void schedule(ScheduledAction action);

    String getStatus();

    int getQueueSize();

    boolean isScheduleMainThread();
}
