// Stand-in for the outside class PairingThrottlingScheduler (com.taobao.rxm.schedule, not served): the network scheduler; the monitor it is given is kept as set. No throttling is done here: an action runs at once, on the calling thread.
package com.taobao.rxm.schedule;

public class PairingThrottlingScheduler implements Scheduler {
    private volatile Object monitor;

    public PairingThrottlingScheduler() {
    }

    /** The flow monitor told of throttled network work, kept as set. */
    public void setMonitor(Object flowMonitor) {
        this.monitor = flowMonitor;
    }

    @Override
    public void schedule(ScheduledAction action) {
        action.run();
    }

    @Override
    public String getStatus() {
        return "PairingThrottlingScheduler";
    }

    @Override
    public int getQueueSize() {
        return 0;
    }

    @Override
    public boolean isScheduleMainThread() {
        return false;
    }
}
