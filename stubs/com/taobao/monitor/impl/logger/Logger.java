// Stand-in for the APM SDK class Logger: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.logger;

import android.util.Log;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Logger {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void i(String value, String value2, String value3) {
        Log.i(value, String.valueOf(value2) + " " + String.valueOf(value3));
    }

    public static void setDebug(boolean flag) {
        STATIC_VALUES.put("debug", flag);
    }
}
