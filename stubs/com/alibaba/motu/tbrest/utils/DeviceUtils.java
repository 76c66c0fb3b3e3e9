// Stand-in for the motu crash-reporter SDK class DeviceUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.tbrest.utils;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceUtils {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static String getCpuName() {
        Object v = STATIC_VALUES.get("cpuName");
        return v instanceof String ? (String) v : null;
    }

    public static String getUtdid(Context context) {
        return null;
    }
}
