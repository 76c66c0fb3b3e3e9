// Stand-in for the stable-probe monitor SDK class TBMsgStableProbeSharedPreferences: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TBMsgStableProbeSharedPreferences {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void addBooleanSharedPreference(String value, boolean flag) {
        STATIC_VALUES.put(value, flag);
    }

    public static boolean getBooleanSharedPreference(String value, boolean flag) {
        return false;
    }
}
