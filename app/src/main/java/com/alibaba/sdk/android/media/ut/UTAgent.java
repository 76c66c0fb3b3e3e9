/*
 * Static entry point for the SDK's usage statistics: init creates the shared UTDataReport and
 * starts session id setup, the setters keep the app key, nick and log flag that UTData and
 * UTDataReport read, and report hands a filled UTData to that reporter, so init must come first.
 */
package com.alibaba.sdk.android.media.ut;

import android.content.Context;
import android.util.Log;

import com.ut.mini.UTAnalytics;

public class UTAgent {

    static boolean enableLog = false;
    static String mediaAppKey;
    static String userNick;

    public static void init(Context context) {
        UTDataReport.init();
        UTSessionID.asyncInit(context.getApplicationContext());
    }

    public static void setMediaAppkey(String appkey) {
        // A null key is stored as "" because each UTData copies this value into its "appKey"
        // property.
        mediaAppKey = appkey == null ? "" : appkey;
    }

    public static void setUserNick(String userNick) {
        UTAgent.userNick = userNick;
    }

    public static String sessionID() {
        return UTSessionID.sessionId();
    }

    public static String sessionHeader() {
        return "X-Media-Session-Id";
    }

    public static void setEnableLog(boolean enableLog) {
        UTAgent.enableLog = enableLog;
        if (enableLog) {
            try {
                UTAnalytics.getInstance().turnOnDebug();
            } catch (Throwable e) {
                Log.i("UTAgent", "UTAgent setEnableLog exception." + e.toString());
            }
        }
    }

    public static void report(UTData utData) {
        UTDataReport.getInstance().report(utData);
    }
}
