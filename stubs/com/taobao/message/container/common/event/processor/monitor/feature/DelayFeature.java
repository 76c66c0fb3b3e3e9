// Stand-in for the message SDK class com.taobao.message.container.common.event.processor.monitor.feature.DelayFeature (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.event.processor.monitor.feature;

import com.taobao.message.container.common.event.processor.monitor.TracePackage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

// The step of the monitor pipe that holds points back before they go on; the stand-in passes each on at once.
public class DelayFeature implements Function<TracePackage, ObservableSource<TracePackage>> {
    @Override
    public ObservableSource<TracePackage> apply(TracePackage tracePackage) {
        return Observable.just(tracePackage);
    }
}
