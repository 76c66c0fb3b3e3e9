/*
 * Reads and writes values in one private SharedPreferences file named by ONION_DEFAULT_FILE. The
 * file is opened through the application context, so any Context can be passed in. Lists are
 * stored as a JSON string under one key using fastjson and parsed back into a given element class.
 * Every write uses apply, so reads see the new value at once while saving to disk happens later.
 */
package com.taobao.umipublish.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/*
 * 常用操作SharedPreference工具类 OnionSharedPreference.java
 * */
public class OnionSharedPreference {

    public static final String ONION_DEFAULT_FILE = "onion_preference";

    public static String getString(Context context, String key, String defaultValue) {
        return getDefaultPreference(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getDefaultEditor(context).putString(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getDefaultEditor(context).putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getDefaultPreference(context).getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getDefaultPreference(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getDefaultEditor(context).putLong(key, value).apply();
    }

    /**
     * Returns null when the key was never written. Otherwise it parses the stored JSON array into
     * a list of clazz elements.
     */
    public static <T> List<T> getList(Context context, String key, Class<T> clazz) {
        String tJson = getString(context, key, null);
        if (tJson == null) {
            return null;
        }
        return JSON.parseArray(tJson, clazz);
    }

    /**
     * Serializes the whole list and replaces any earlier value under the same key.
     */
    public static <T> void putList(Context context, String key, List<T> tList) {
        String tJson = JSON.toJSONString(tList);
        getDefaultEditor(context).putString(key, tJson).apply();
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getSharedPreference(Context context, String preferenceName) {
        return context.getApplicationContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getDefaultPreference(Context context) {
        return getSharedPreference(context, ONION_DEFAULT_FILE);
    }

    private static SharedPreferences.Editor getDefaultEditor(Context context) {
        return getDefaultPreference(context).edit();
    }
}
