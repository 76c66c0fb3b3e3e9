// Stand-in for the APM SDK class SamplingConfig: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.common.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SamplingConfig {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static boolean inPage(String value) {
        return false;
    }

    public static void putSamplingWhenOpen(String value, float number) {
        STATIC_VALUES.put(value, number);
    }

    public static void setSamplingWhenLaunch(String value) {
        STATIC_VALUES.put("samplingWhenLaunch", value);
    }
}
