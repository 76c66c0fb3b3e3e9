/*
 * Keeps boolean and string settings in one private preferences file named "flow_gateway", which
 * every method opens through getSharePrefs. Writes go through an editor and apply(), and skip a
 * null context or key; reads fall back to "" or false when the key is absent.
 */
package com.alibaba.wireless.valrilor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefsUtil {

    private static SharedPreferences getSharePrefs(Context context) {
        return context.getSharedPreferences("flow_gateway", Context.MODE_PRIVATE);
    }

    /**
     * get value from sharedpreference
     */
    public static String getString(Context context, String key) {
        // An absent key gives "", and unlike the write methods this does not check for a null
        // context.
        return getSharePrefs(context).getString(key, "");
    }

    /**
     * put boolean type to sharedpreference
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null || key == null) {
            return;
        }

        SharedPreferences sharedPreferences = getSharePrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * get boolean type from sharedpreference
     */
    public static boolean getBoolean(Context context, String key) {
        // An absent key reads as false, so a stored false cannot be told apart from a key never
        // written.
        return getSharePrefs(context).getBoolean(key, false);
    }

    /**
     * put string type to sharedpreference
     */
    public static void putString(Context context, String key, String value) {
        // A null or empty value is dropped rather than stored, so passing "" leaves any earlier
        // value in place; clearing a key needs remove.
        if (context == null || key == null || TextUtils.isEmpty(value)) {
            return;
        }

        SharedPreferences sharedPreferences = getSharePrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * remove a key from sharedpreference
     */
    public static void remove(Context context, String key) {
        // A null context or key is ignored; apply() writes asynchronously.
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = getSharePrefs(context).edit();
        editor.remove(key);
        editor.apply();
    }
}
