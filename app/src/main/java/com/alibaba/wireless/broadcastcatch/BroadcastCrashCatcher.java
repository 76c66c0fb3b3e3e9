/*
 * Builds extra crash-report data for broadcast delivery failures. The throwable is first unwound
 * to its deepest cause. A map is returned only when that cause is an AndroidRuntimeException or
 * IllegalArgumentException carrying one of two exact messages, and the application is an
 * AliPanguApplication. The map holds the recent sendBroadcast cache joined into one string.
 */
package com.alibaba.wireless.broadcastcatch;

import android.app.Application;
import android.util.AndroidRuntimeException;

import com.alibaba.wireless.compact.AliPanguApplication;
import com.alibaba.wireless.core.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BroadcastCrashCatcher {

    public static Map<String, Object> getCannotDeliverBroadcastExtraInfo(
            Application application, Throwable e) {
        Map<String, Object> msg = null;
        try {
            // Matching runs on the root cause, so a broadcast error wrapped inside another
            // exception is still recognised.
            Throwable exception = getCausedThrowable(e);
            if ((exception instanceof AndroidRuntimeException || exception instanceof IllegalArgumentException)) {
                String emsg = exception.getMessage();
                if (("can't deliver broadcast".equals(emsg) ||
                        "regist too many Broadcast Receivers".equals(emsg)) &&
                        application instanceof AliPanguApplication) {
                    msg = new HashMap<String, Object>();
                    msg.put("app.sendBroadcast", getSendBroadcastCache());
                }
            }
        } catch (Throwable t) {
            // Any error while building the info is logged here, so the method returns null instead
            // of failing inside the crash reporter.
            Log.e("MotuCrashReporter", "crash extra msg error", t);
        }
        return msg;
    }

    private static Throwable getCausedThrowable(Throwable e) {
        while (true) {
            Throwable cause = e.getCause();
            // Stops at a null cause or at a throwable that is its own cause, which keeps the loop
            // from spinning forever.
            if (null == cause || cause == e) {
                break;
            }
            e = cause;
        }
        return e;
    }

    private static String getSendBroadcastCache() {
        StringBuilder msg = new StringBuilder();
        // Each cached value is followed by a semicolon, e.g. values a and b give "a;b;". An empty
        // cache gives an empty string.
        for (String value : AliPanguApplication.lastSendBroadcastCache.snapshot().values()) {
            msg.append(value);
            msg.append(";");
        }
        return msg.toString();
    }
}
