package com.alibaba.wireless.orderlist.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the order list pages (e.g. whether a one-time guide was shown), kept in the app's
 * private preferences file "orderlist_sp".
 */
public class SPOrderHelper {
    private static final String SP_NAME = "orderlist_sp";

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /** A missing key yields false. */
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
