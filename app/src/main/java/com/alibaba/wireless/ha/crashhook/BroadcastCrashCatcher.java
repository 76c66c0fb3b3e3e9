/*
 * Builds extra crash-report data for broadcast failures. It walks to the innermost cause of a
 * crash. If that cause is an AndroidRuntimeException or IllegalArgumentException with one of two
 * exact messages, and the app is an AliPanguApplication, it returns a map holding the recently
 * sent broadcasts joined into one string. Every other case returns null, including an exception
 * while building the map.
 */
package com.alibaba.wireless.ha.crashhook;

import android.app.Application;
import android.util.AndroidRuntimeException;

import com.alibaba.wireless.compact.AliPanguApplication;
import com.alibaba.wireless.core.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BroadcastCrashCatcher {

    public static Map<String, Object> getCannotDeliverBroadcastExtraInfo(Application app, Throwable crash) {
        try {
            Throwable cause = getCausedThrowable(crash);
            if (cause instanceof AndroidRuntimeException
                    || cause instanceof IllegalArgumentException) {
                String msg = cause.getMessage();
                if ("can't deliver broadcast".equals(msg)
                        || "regist too many Broadcast Receivers".equals(msg)) {
                    if (app instanceof AliPanguApplication) {
                        Map<String, Object> extraMsg = new HashMap<String, Object>();
                        String broadCastInfo = getSendBroadcastCache();
                        extraMsg.put("app.sendBroadcast", broadCastInfo);
                        return extraMsg;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("MotuCrashReporter", "crash extra msg error", e);
        }
        return null;
    }

    /**
     * Follows getCause until it returns null or the same throwable, and returns the deepest one
     * reached. A crash with no cause returns itself.
     */
    private static Throwable getCausedThrowable(Throwable throwable) {
        Throwable cause = throwable;
        do {
            Throwable t = cause.getCause();
            if (t != null && cause != t) {
                cause = t;
            } else {
                break;
            }
        } while (true);
        return cause;
    }

    private static String getSendBroadcastCache() {
        StringBuilder builder = new StringBuilder();
        // Each cached value is appended with a trailing semicolon. For example, two values a and b
        // give "a;b;".
        for (String key : AliPanguApplication.lastSendBroadcastCache.snapshot().values()) {
            builder.append(key);
            builder.append(";");
        }
        return builder.toString();
    }
}
