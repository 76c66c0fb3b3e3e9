/*
 * Reads and writes boolean flags in the private preferences file named by FILE_NAME, with
 * KEY_ISCHECKED as one of its keys. A null context reads as false and makes a write do nothing;
 * apply saves in the background without reporting errors.
 */
package com.alibaba.wireless.video.shortvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    public static String FILE_NAME = "short_video";
    public static String KEY_ISCHECKED = "ischecked";

    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
            Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME,
            Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }
}
