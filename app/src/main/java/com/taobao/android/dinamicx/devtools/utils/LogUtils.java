/*
 * Thin wrappers over android.util.Log with a fixed default tag; error logging drops null or empty
 * messages, while debug and verbose log everything.
 */
package com.taobao.android.dinamicx.devtools.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    private static final String TAG = "pelrito-devtools";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
