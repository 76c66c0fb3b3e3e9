// Stand-in for the AppMonitor statistics SDK enum EventType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.appmonitor.event;

import java.util.HashMap;
import java.util.Map;

public enum EventType {
    ALARM;
    private final Map<String, Object> values = new HashMap<>();

    public Object getDefaultSampling() {
        Object v = values.get("defaultSampling");
        return v instanceof Object ? (Object) v : null;
    }
}
