// Stand-in for the metric-kit SDK class TypedOperationCollector: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.collector.opt;

import java.util.Map;

public class TypedOperationCollector<T> {
    public void onForceClosed() {
    }

    public Object doCollect(TypedOperation operation, int eventType, Map<String, ?> extras) {
        return null;
    }
}
