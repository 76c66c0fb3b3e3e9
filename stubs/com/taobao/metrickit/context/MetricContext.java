// Stand-in for the metric-kit SDK class MetricContext: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.context;

import com.taobao.metrickit.event.EventCenter;
import java.util.HashMap;
import java.util.Map;

public class MetricContext {
    private final Map<String, Object> values = new HashMap<>();

    public android.os.Handler getDefaultInnerHandler() {
        Object v = values.get("defaultInnerHandler");
        return v instanceof android.os.Handler ? (android.os.Handler) v : null;
    }

    public EventCenter getEventCenter() {
        Object v = values.get("eventCenter");
        return v instanceof EventCenter ? (EventCenter) v : null;
    }
}
