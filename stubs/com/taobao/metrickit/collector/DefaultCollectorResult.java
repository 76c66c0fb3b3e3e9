// Stand-in for the metric-kit SDK class DefaultCollectorResult: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.collector;

import java.util.Map;

public class DefaultCollectorResult {
    protected final int eventType;
    protected final Map<String, ?> eventData;

    public DefaultCollectorResult(int number, Map<String,?> map) {
        this.eventType = number;
        this.eventData = map;
    }

    public int getEventType() {
        return eventType;
    }

    public Map<String, ?> getEventData() {
        return eventData;
    }
}
