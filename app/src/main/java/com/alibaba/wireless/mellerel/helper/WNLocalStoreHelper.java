/*
 * Stores string values in one private SharedPreferences file, each under the md5Hex digest of its
 * caller key rather than the key itself. isValidWithKey gates every call: it returns the
 * preferences only for a non-empty key and value and an available application context. The remove
 * and get paths pass the key as the value so that they pass this check.
 */
package com.alibaba.wireless.mellerel.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;

import app.mellerel.Md5Util;

public final class WNLocalStoreHelper {

    private static final String SHARED_NAME = "wnSearchHistory";

    private WNLocalStoreHelper() {
    }

    /**
     * An empty value is not written, so it cannot clear an older value; removeValueWithKey does
     * that.
     */
    public synchronized static void putValueWithKey(String key, String value) {
        SharedPreferences preferences = isValidWithKey(key, value);

        if (preferences == null) {
            return;
        }

        String realKey = Md5Util.md5Hex(key);
        if (TextUtils.isEmpty(realKey)) {
            return;
        }

        // commit writes synchronously on the calling thread. putValueWithKey is the only
        // synchronized method here.
        preferences.edit().putString(realKey, value).commit();
    }

    public static void removeValueWithKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = isValidWithKey(key, key);
        if (preferences == null) {
            return;
        }

        String realKey = Md5Util.md5Hex(key);
        if (TextUtils.isEmpty(realKey)) {
            return;
        }

        preferences.edit().remove(realKey).commit();
    }

    public static String getValueWithKey(String key) {

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        SharedPreferences preferences = isValidWithKey(key, key);
        if (preferences == null) {
            return null;
        }

        String realKey = Md5Util.md5Hex(key);
        if (TextUtils.isEmpty(realKey)) {
            return null;
        }

        // A missing entry gives an empty string, while an empty key or a missing context gives
        // null.
        return preferences.getString(realKey, "");
    }

    private static SharedPreferences isValidWithKey(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (TextUtils.isEmpty(value)) {
            return null;
        }

        Context context = AppUtil.getApplication();
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

}
