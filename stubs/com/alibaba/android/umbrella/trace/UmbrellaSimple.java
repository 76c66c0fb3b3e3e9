// Stand-in for the umbrella link-tracking SDK class UmbrellaSimple: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.android.umbrella.trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UmbrellaSimple {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static boolean isForceCloseTraceTLog() {
        Object v = STATIC_VALUES.get("forceCloseTraceTLog");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
