// Stand-in for the message SDK class com.taobao.message.container.common.event.processor.monitor.feature.IntervalFeature (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.event.processor.monitor.feature;

import com.taobao.message.container.common.event.processor.monitor.TracePackage;

import io.reactivex.functions.Predicate;

// The filter of the monitor pipe that drops points coming too close together; the stand-in keeps every point.
public class IntervalFeature implements Predicate<TracePackage> {
    @Override
    public boolean test(TracePackage tracePackage) {
        return true;
    }
}
