// Stand-in for the UT analytics core class NetworkUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkUtil {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static Object d() {
        return null;
    }

    public static Object getNetworkType() {
        Object v = STATIC_VALUES.get("networkType");
        return v instanceof Object ? (Object) v : null;
    }

    public static Object getWifiAddress(Object value) {
        return null;
    }
}
