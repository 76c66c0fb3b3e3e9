package com.alibaba.wireless.buyerorder.fragment;

import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;

/**
 * Runnable with no arguments that calls a static method on the bound receiver. It suits posting to
 * a Handler or executor, where run() executes on whatever thread the Runnable is posted to.
 */
public final class RunnableDispatcher implements Runnable {

    /** Selects the target method. */
    public final int submethod;

    /** Target bound during construction. */
    public final Object invokeObject;

    public RunnableDispatcher(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void run() {
        // Case 4 (the only one posted, by HomeApmMonitor) casts invokeObject to HomeApmMonitor.
        switch (submethod) {
            case 4 -> HomeApmMonitor.triggerInteractiveOvertime((HomeApmMonitor) invokeObject);
            default -> { }
        }
    }
}
