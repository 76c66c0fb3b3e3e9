/*
 * Sends log messages to Android's Log and to the logger held by the Fancy singleton, if one is
 * set, but only while that singleton's debug flag is on. Each call reads the flag and the logger
 * afresh.
 */
package com.alibaba.android.fancy;

import android.util.Log;

public class FLog {

    /**
     * Prefixed only to the Android Log tag, so "Net" is logged as "Fancy-Net".
     */
    private static final String TAG = "Fancy-";

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(TAG + tag, msg);
            // The extra logger receives the unprefixed tag, and getLogger is read again for the
            // call.
            if (Fancy.getInstance().getLogger() != null) {
                Fancy.getInstance().getLogger().d(tag,msg) ;
            }
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(TAG + tag, msg);
            if (Fancy.getInstance().getLogger() != null) {
                Fancy.getInstance().getLogger().i(tag,msg) ;
            }
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug()) {
            Log.w(TAG + tag, msg);
            if (Fancy.getInstance().getLogger() != null) {
                Fancy.getInstance().getLogger().w(tag,msg) ;
            }
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            Log.e(TAG + tag, msg);
            if (Fancy.getInstance().getLogger() != null) {
                Fancy.getInstance().getLogger().e(tag,msg) ;
            }
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (isDebug()) {
            Log.e(TAG + tag, msg, throwable);
            if (Fancy.getInstance().getLogger() != null) {
                Fancy.getInstance().getLogger().e(tag,msg,throwable) ;
            }
        }
    }


    /**
     * Reads Fancy's debug field on each call, so changing it takes effect for the next message.
     */
    private static boolean isDebug() {
        return Fancy.getInstance().debug;
    }
}
