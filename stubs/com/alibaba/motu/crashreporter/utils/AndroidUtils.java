// Stand-in for the motu crash-reporter SDK class AndroidUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidUtils {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static String getCpuInfo() {
        Object v = STATIC_VALUES.get("cpuInfo");
        return v instanceof String ? (String) v : null;
    }
}
