// Stand-in for the APM SDK class WebPathUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebPathUtils {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static String getUrlPath(String value) {
        Object v = STATIC_VALUES.get(value);
        return v instanceof String ? (String) v : null;
    }
}
