/*
 * One adapter serves two roles through a single untyped target. As a cache read callback it casts
 * target to a Function1 and forwards key and value to OrderListSearchHistoryView.onHistoryRead. As
 * an event filter it casts target to a MetricEventThrottle, so each instance's target must match
 * the role it is used in.
 */
package com.alibaba.wireless.buyerorder.search;

import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.metrickit.processor.IEventFilter;
import com.taobao.monitor.performance.common.ParseUtil;

import metrics.MetricEventThrottle;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class HistoryFilterCallback implements IAVFSCache.OnObjectGetCallback, IEventFilter {

    public final Object target;

    public HistoryFilterCallback(Object target) {
        this.target = target;
    }


    @Override
    public final void onObjectGetCallback(String key, Object value) {
        OrderListSearchHistoryView.onHistoryRead((Function1) target, key, value);
    }

    // Records the event time and reports whether more than five minutes passed since the previous event
    @Override
    public final boolean isFilter(int type, Map map) {
        MetricEventThrottle throttle = (MetricEventThrottle) target;
        // A missing or unparsable time counts as 0. Example: previous 1,000,000 and new 1,400,000
        // give 400,000 elapsed, so true.
        long time = ParseUtil.parseLong(map.get("time"), 0L);
        long elapsed = time - throttle.lastEventTime;
        throttle.lastEventTime = time;
        return elapsed > 300000L;
    }
}
