/*
 * Wraps one private preferences file, storing every logical key with a fixed prefix. Writes use
 * commit, so each finishes on the calling thread before returning. Reads look up the file on every
 * call instead of holding a reference.
 */
package com.cyrarex.imagesearch.utils;

import android.content.Context;

/**
 * SharedPreferences util
 */
public class SPUtil {
    private static final String MODULE_KEY = "IMAGE_SEARCH_APP";
    /**
     * A key "token" is stored as "COMMON_token"; getters and setters both add the prefix, so
     * values written here are read back here.
     */
    private static final String SUB_MODULE_KEY = "COMMON_";

    public static void clear(Context context, String key) {
        // Stores an empty string instead of removing the key, so getString afterwards returns ""
        // rather than its defValue.
        context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE).edit().putString(SUB_MODULE_KEY.concat(key), "").commit();
    }

    public static void setString(Context context, String key, String value) {
        // commit blocks until the write reaches disk, and its boolean result is dropped.
        context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE).edit().putString(SUB_MODULE_KEY.concat(key), value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE).getString(SUB_MODULE_KEY.concat(key), defValue);
    }

    public static void setInt(Context context, String key, int value) {
        context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE).edit().putInt(SUB_MODULE_KEY.concat(key), value).commit();
    }

    /**
     * defValue is returned only when the key was never written. Reading a key with a getter of a
     * different type than the one used to write it makes the platform throw ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE).getInt(SUB_MODULE_KEY.concat(key), defValue);
    }

    public static void setLong(Context context, String key, long value) {
        context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE).edit().putLong(SUB_MODULE_KEY.concat(key), value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE).getLong(SUB_MODULE_KEY.concat(key), defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE).edit().putBoolean(SUB_MODULE_KEY.concat(key), value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(MODULE_KEY, Context.MODE_PRIVATE).getBoolean(SUB_MODULE_KEY.concat(key), defValue);
    }
}
