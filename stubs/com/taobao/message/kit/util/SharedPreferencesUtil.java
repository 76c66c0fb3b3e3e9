// Stand-in for the message SDK class com.taobao.message.kit.util.SharedPreferencesUtil (outside code, not in the
// tree): reads and writes android SharedPreferences, in the SDK's own file or in a named one.
package com.taobao.message.kit.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String DEFAULT_NAME = "message_sdk_sp";

    /** The file name of the SDK-wide preferences of this name. */
    public static String getGlobalSPName(String name) {
        return "message_global_" + name;
    }

    private static SharedPreferences sp(String name) {
        Context context = ActivityThread.currentApplication();
        return context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }

    public static void addStringSharedPreference(String key, String value) {
        addStringSharedPreference(DEFAULT_NAME, key, value);
    }

    public static void addStringSharedPreference(String spName, String key, String value) {
        sp(spName).edit().putString(key, value).apply();
    }

    public static String getStringSharedPreference(String key) {
        return getStringSharedPreference(DEFAULT_NAME, key, null);
    }

    public static String getStringSharedPreference(String key, String defaultValue) {
        return getStringSharedPreference(DEFAULT_NAME, key, defaultValue);
    }

    public static String getStringSharedPreference(String spName, String key, String defaultValue) {
        return sp(spName).getString(key, defaultValue);
    }

    public static void addBooleanSharedPreference(String key, boolean value) {
        addBooleanSharedPreference(DEFAULT_NAME, key, value);
    }

    public static void addBooleanSharedPreference(String spName, String key, boolean value) {
        sp(spName).edit().putBoolean(key, value).apply();
    }

    public static Boolean getBooleanSharedPreference(String key, boolean defaultValue) {
        return getBooleanSharedPreference(DEFAULT_NAME, key, defaultValue);
    }

    public static Boolean getBooleanSharedPreference(String spName, String key, boolean defaultValue) {
        return sp(spName).getBoolean(key, defaultValue);
    }

    public static void addIntSharedPreference(String key, int value) {
        addIntSharedPreference(DEFAULT_NAME, key, value);
    }

    public static void addIntSharedPreference(String spName, String key, int value) {
        sp(spName).edit().putInt(key, value).apply();
    }

    public static int getIntSharedPreference(String key, int defaultValue) {
        return getIntSharedPreference(DEFAULT_NAME, key, defaultValue);
    }

    public static int getIntSharedPreference(String spName, String key, int defaultValue) {
        return sp(spName).getInt(key, defaultValue);
    }

    public static void addLongSharedPreference(String key, long value) {
        addLongSharedPreference(DEFAULT_NAME, key, value);
    }

    public static void addLongSharedPreference(String spName, String key, long value) {
        sp(spName).edit().putLong(key, value).apply();
    }

    public static long getLongSharedPreference(String key) {
        return getLongSharedPreference(DEFAULT_NAME, key, 0L);
    }

    public static long getLongSharedPreference(String key, long defaultValue) {
        return getLongSharedPreference(DEFAULT_NAME, key, defaultValue);
    }

    public static long getLongSharedPreference(String spName, String key, long defaultValue) {
        return sp(spName).getLong(key, defaultValue);
    }
}
