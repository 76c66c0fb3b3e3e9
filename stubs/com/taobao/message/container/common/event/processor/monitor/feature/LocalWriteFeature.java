// Stand-in for the message SDK class com.taobao.message.container.common.event.processor.monitor.feature.LocalWriteFeature (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.event.processor.monitor.feature;

import com.taobao.message.container.common.event.processor.monitor.TracePackage;

import io.reactivex.functions.Consumer;

// Writes each point of the monitor pipe to a local file for analysis; the stand-in writes nothing.
public class LocalWriteFeature implements Consumer<TracePackage> {
    public LocalWriteFeature() {
    }
    public LocalWriteFeature(String p0, int p1) {
    }
    @Override
    public void accept(TracePackage tracePackage) {
    }
}
