// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserLog: the login SDK's log, written to android.util.Log.
package com.ali.user.mobile.core.log;

import android.util.Log;
import java.io.IOException;

public class AliUserLog {
    private static final String TAG = "AliUserLog";
    private static volatile boolean debug;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void printStackTraceAndMore(Exception e) {
        Log.w(TAG, "exception", e);
    }

    public static void printStackTraceAndMore(IOException e) {
        Log.w(TAG, "exception", e);
    }
}
