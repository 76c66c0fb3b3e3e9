package com.ali.money.shield.mssdk.util;

import android.util.Log;

/**
 * Sends error messages and stack traces to the log only while the static debug flag is true; it
 * starts false.
 */
public class SdkLog {
    public static boolean debug = false;

    public static void printStackTrace(Exception e) {
        if (debug) {
            e.printStackTrace();
        }
    }

    public static void logError(String tag, String msg) {
        if (debug)
            Log.e(tag, msg);
    }
}
