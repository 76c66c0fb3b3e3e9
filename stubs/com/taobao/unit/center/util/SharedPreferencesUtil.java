// Stand-in for the outside class SharedPreferencesUtil (com.taobao.unit.center.util, not served): the Unit Center template SDK's preferences, kept in android SharedPreferences ("unit_center_sp").
package com.taobao.unit.center.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String NAME = "unit_center_sp";

    public SharedPreferencesUtil() {
    }

    private static SharedPreferences sp() {
        Context context = ActivityThread.currentApplication();
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void addStringSharedPreference(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getStringSharedPreference(String key) {
        return sp().getString(key, null);
    }

    public static void addLongSharedPreference(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLongSharedPreference(String key) {
        return sp().getLong(key, 0L);
    }
}
