/*
 * Stores strings and fastjson-encoded lists in one private SharedPreferences file,
 * onion_preference, opened through the given Context on every access.
 */
package com.taobao.taopai.business.unipublish.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * @Deprecated
 */

@Deprecated
public class OnionSharedPreference {
    public static final String ONION_DEFAULT_FILE = "onion_preference";

    public static String getString(Context context, String key, String defValue) {
        return getDefaultPreference(context).getString(key, defValue);
    }

    public static <T> List<T> getList(Context context, String key, Class<T> clazz) {
        String jsonStr = getString(context, key, null);
        // A key that was never written reads as null, which is returned as is rather than as an
        // empty list.
        if (jsonStr == null) {
            return null;
        }

        // The stored JSON must be an array whose elements map onto clazz.
        return JSON.parseArray(jsonStr, clazz);
    }

    public static <T> void putList(Context context, String key, List<T> value) {
        String jsonStr = JSON.toJSONString(value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new list.
        getDefaultEditor(context).putString(key, jsonStr).apply();
    }

    private static SharedPreferences getSharedPreference(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getDefaultPreference(Context context) {
        return getSharedPreference(context, ONION_DEFAULT_FILE);
    }

    private static SharedPreferences.Editor getDefaultEditor(Context context) {
        return getDefaultPreference(context).edit();
    }
}
