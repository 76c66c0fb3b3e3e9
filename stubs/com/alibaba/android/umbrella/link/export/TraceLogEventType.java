// Stand-in for the umbrella link-tracking SDK class TraceLogEventType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.android.umbrella.link.export;

import java.util.HashMap;
import java.util.Map;

public class TraceLogEventType {
    private final Map<String, Object> values = new HashMap<>();

    public Object getValue() {
        Object v = values.get("value");
        return v instanceof Object ? v : null;
    }
}
