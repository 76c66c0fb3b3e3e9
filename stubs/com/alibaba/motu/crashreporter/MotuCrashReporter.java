// Stand-in for the motu crash-reporter SDK class MotuCrashReporter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter;

import android.app.Application;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();
    public Object asyncTaskThread;

    public void addNativeHeaderInfo(String value, String value2) {
        values.put(value, value2);
    }

    public void enable(Application application, String value, String value2, String value3, String value4, Object value5, ReporterConfigure reporterConfigure) {
        Log.d("MotuCrashReporter", "enable: " + String.valueOf(application) + ", " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(reporterConfigure));
    }

    public void enable(Object value, String value2, String value3, String value4, String value5, Object value6, ReporterConfigure reporterConfigure) {
        Log.d("MotuCrashReporter", "enable: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(value6) + ", " + String.valueOf(reporterConfigure));
    }

    public Object getConfigure() {
        Object v = values.get("configure");
        return v instanceof Object ? (Object) v : null;
    }

    public void registerLifeCallbacks(Application application) {
        Log.d("MotuCrashReporter", "registerLifeCallbacks: " + String.valueOf(application));
    }

    public void setAppVersion(String value) {
        values.put("appVersion", value);
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener iUTCrashCaughtListener) {
        values.put("crashCaughtListener", iUTCrashCaughtListener);
    }

    public void setTTid(String value) {
        values.put("tTid", value);
    }

    public void setUserNick(String value) {
        values.put("userNick", value);
    }
}
