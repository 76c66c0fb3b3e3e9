/*
 * Sends error-level messages to Android's Log.e, using the "AMLog" tag unless the caller supplies
 * one.
 */
package com.alibaba.wireless.detail.core.manager;

import android.util.Log;

public class AMLog {
    public static final String TAG = "AMLog";
    private static boolean DEBUG = true;
    public static void e(String text){
        e(TAG, text);
    }
    public static void e(String tag, String text){
        // When DEBUG is false, every message is dropped without any call to Log.
        if(DEBUG){
            Log.e(tag, text);
        }
    }

}
