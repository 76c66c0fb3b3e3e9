// Stand-in for the outside class SchedulerSupplier (com.taobao.rxm.schedule, not served): the members that the app calls, with plain default answers.
package com.taobao.rxm.schedule;

public class SchedulerSupplier {
    public SchedulerSupplier() {
    }

    public Scheduler forNetwork() {
        return null;
    }
}
