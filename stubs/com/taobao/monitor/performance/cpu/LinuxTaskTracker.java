// Stand-in for the APM SDK class LinuxTaskTracker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.performance.cpu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LinuxTaskTracker {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public LinuxTaskTracker(String value) {
        values.put("value", value);
    }

    public static long getJiffyHz() {
        Object v = STATIC_VALUES.get("jiffyHz");
        return v instanceof Long ? (Long) v : 0L;
    }

    public Object of() {
        return null;
    }

    public Object of(long number) {
        return null;
    }

    public Object ofAllThread() {
        return null;
    }
}
