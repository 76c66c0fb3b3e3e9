package com.alibaba.wireless.wangwang.ui2.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the wangwang business features (such as "key_business_accurate"), kept in the app's
 * preferences so that they hold across launches; a flag never set reads false.
 */
public class ShareHelper {

    private static final String PREF_NAME = "ww_business_params";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        if (context == null || key == null) {
            return false;
        }
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null || key == null) {
            return;
        }
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
