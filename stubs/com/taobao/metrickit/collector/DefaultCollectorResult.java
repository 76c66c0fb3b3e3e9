// Stand-in for the metric-kit SDK class DefaultCollectorResult: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.collector;

import java.util.HashMap;
import java.util.Map;

public class DefaultCollectorResult {
    private final Map<String, Object> values = new HashMap<>();

    public DefaultCollectorResult(int number, Map<String,?> map) {
        values.put("number", number);
        values.put("map", map);
    }
}
