package com.alibaba.wireless.live.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the live screens keep between launches (guide counts, the last theme room, the
 * gift notices already shown), in the private preferences file "live_sp".
 */
public class SPLiveHelper {
    private static final String SP_NAME = "live_sp";

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /** A missing key yields an empty string, not null. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
