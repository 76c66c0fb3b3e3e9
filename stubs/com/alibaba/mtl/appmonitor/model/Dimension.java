// Stand-in for the AppMonitor statistics SDK class Dimension: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class Dimension {
    private final Map<String, Object> values = new HashMap<>();

    public Dimension(String value) {
        values.put("value", value);
    }
}
