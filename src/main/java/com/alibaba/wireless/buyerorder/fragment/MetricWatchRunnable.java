/*
 * Runnable that does one task by kind. Kind 0 renders search suggestions for the input fragment
 * using arg and tag. Any other kind registers arg with a reachability collector and logs the class
 * name being watched.
 */
package com.alibaba.wireless.buyerorder.fragment;

import android.os.SystemClock;

import com.taobao.tao.log.TLog;

import reachability.ReachabilityObjectCollector;
import reachability.WatchEntry;

public final class MetricWatchRunnable implements Runnable {
    public final Object arg;
    public final int kind;
    public final String tag;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: OrderListSearchInputFragment.SuggestionDataListener.renderSuggestions((OrderListSearchInputFragment) this.target, this.arg, this.tag);
                return;
            default:
                ReachabilityObjectCollector reachabilityObjectCollector = (ReachabilityObjectCollector) this.target;
                // getClass() here only forces a NullPointerException for a null collector, before
                // any entry is built.
                reachabilityObjectCollector.getClass();
                // Each run appends a fresh entry stamped with uptimeMillis. Running twice watches
                // the same object twice.
                WatchEntry watchEntry = new WatchEntry(this.arg, this.tag, SystemClock.uptimeMillis());
                reachabilityObjectCollector.entries.add(watchEntry);
                TLog.loge("MetricKit.ReachabilityObjectCollector", "Watching " + this.arg.getClass().getName() + " with tag " + this.tag);
        }
    }

    /**
     * The parameter order is kind, tag, target, arg, which differs from the field order.
     */
    public MetricWatchRunnable(int i3, String str, Object obj, Object obj2) {
        this.kind = i3;
        this.target = obj;
        this.arg = obj2;
        this.tag = str;
    }
}
