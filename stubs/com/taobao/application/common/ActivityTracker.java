// Stand-in for the APM SDK class ActivityTracker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityTracker {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static boolean getTopActivity() {
        Object v = STATIC_VALUES.get("topActivity");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
