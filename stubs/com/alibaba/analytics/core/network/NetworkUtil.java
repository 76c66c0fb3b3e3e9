// Stand-in for the UT analytics core class NetworkUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkUtil {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static String d() {
        return null;
    }

    public static String getNetworkType() {
        Object v = STATIC_VALUES.get("networkType");
        return v instanceof String ? (String) v : null;
    }

    public static String getWifiAddress(Object value) {
        return null;
    }
}
