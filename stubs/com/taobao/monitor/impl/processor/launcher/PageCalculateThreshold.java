// Stand-in for the APM SDK class PageCalculateThreshold: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.processor.launcher;

import android.util.Log;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageCalculateThreshold {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void setPageVisiblePercent(String value, float number) {
        STATIC_VALUES.put("pageVisiblePercent", java.util.Arrays.asList(value, number));
    }

    public void getPageVisiblePercent(Object value) {
        Log.d("PageCalculateThreshold", "getPageVisiblePercent: " + String.valueOf(value));
    }
}
