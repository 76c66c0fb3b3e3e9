// Stand-in for the APM SDK class CpuUsageTracker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.performance.cpu;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CpuUsageTracker {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static int getCpuNum() {
        Object v = STATIC_VALUES.get("cpuNum");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public static long[] getCpuTime() {
        Object v = STATIC_VALUES.get("cpuTime");
        return v instanceof long[] ? (long[]) v : null;
    }
}
