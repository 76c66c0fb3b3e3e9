// Stand-in for the outside class PairingThrottlingScheduler (com.taobao.rxm.schedule, not served): the network scheduler; the monitor it is given is kept as set.
package com.taobao.rxm.schedule;

public class PairingThrottlingScheduler implements Scheduler {
    private volatile Object monitor;

    public PairingThrottlingScheduler() {
    }

    /** The flow monitor told of throttled network work, kept as set. */
    public void setMonitor(Object flowMonitor) {
        this.monitor = flowMonitor;
    }
}
