// Stand-in for the device-evaluator SDK class AliHardware: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.alihadeviceevaluator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliHardware {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static int getDeviceLevel() {
        Object v = STATIC_VALUES.get("deviceLevel");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public static float getDeviceScore() {
        Object v = STATIC_VALUES.get("deviceScore");
        return v instanceof Float ? (Float) v : 0f;
    }
}
