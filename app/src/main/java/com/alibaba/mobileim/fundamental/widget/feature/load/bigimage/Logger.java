/*
 * Static logging helpers for this package. Only the two error overloads reach Android's Log, and
 * each is gated by DEBUG; the info, debug and warning overloads produce no output.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import android.util.Log;

class Logger {
    /**
     * Fixed at true, so both e overloads always forward to Log.e.
     */
    public static final boolean DEBUG = true;
    
    public static void i(String TAG, String msg) {
    }
    
    public static void i(String tag, String msg, Object... params) {
        String.format(msg, params);
    }
    
    public static void d(String TAG, String msg) {
    }

    public static void w(String TAG, String msg) {
    }

    public static void w(String TAG, Throwable throwable) {
    }

    public static void w(String TAG, String msg, Throwable throwable) {
    }

    public static void e(String TAG, String msg) {
        if(DEBUG){
            Log.e(TAG, msg);
        }
    }

    public static void e(String TAG, String msg, Throwable throwable) {
        if(DEBUG){
            Log.e(TAG, msg, throwable);
        }
    }
}
