/*
 * Reads and writes long values in one SharedPreferences file, opened private to the app on each
 * call.
 */
package com.taobao.taopai.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    //最后一次检查资源的时间
    public static final String KEY_RESOURCE_CHECK_TIME = "resource_check_time";

    private static final String NAME = "TaopaiDataCore";

    public static long getLongValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return sharedPreferences.getLong(key, 0);
    }

    public static void setLongValue(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        // apply updates memory at once and writes to disk in the background, so no write error
        // reaches the caller.
        editor.apply();
    }
}
