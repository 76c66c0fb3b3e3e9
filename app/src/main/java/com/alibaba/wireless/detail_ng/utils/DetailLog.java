/*
 * Writes error logs under a DetailNg_ tag prefix, replacing a null tag with NULL and a null
 * message with the text null, so Log.e never receives a null tag or message.
 */
package com.alibaba.wireless.detail_ng.utils;

import android.util.Log;

public class DetailLog {
    public static void loge(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        Log.e("DetailNg_" + (tag == null ? "NULL" : tag), msg);
    }

    public static void loge(String tag, String msg, Throwable throwable) {
        if (msg == null) {
            msg = "null";
        }
        Log.e("DetailNg_" + (tag == null ? "NULL" : tag), msg, throwable);
    }
}
