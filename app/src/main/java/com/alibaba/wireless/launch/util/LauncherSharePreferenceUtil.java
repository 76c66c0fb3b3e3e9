/*
 * Stores and reads single values in the private "launcherSP" SharedPreferences file, picking the
 * typed SharedPreferences call from the runtime class of the value or default. Both methods throw
 * NullPointerException for a null context or a null or empty key before touching storage. Reads
 * return a boxed Object that callers cast back.
 */
package com.alibaba.wireless.launch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public class LauncherSharePreferenceUtil {

    public LauncherSharePreferenceUtil() {
    }

    /**
     * A value of any other type, such as Double or null, is skipped, yet the empty edit is still
     * committed. Set elements must be Strings, because the raw Set goes to putStringSet.
     */
    public static void putValueWithKey(Context context, String key, Object value) {
        if (context == null) {
            throw new NullPointerException("context is null");
        } else if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        } else {
            SharedPreferences.Editor editor = context.getSharedPreferences("launcherSP", Context.MODE_PRIVATE).edit();
            if (value instanceof Integer) {
                editor.putInt(key, ((Integer)value).intValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean)value).booleanValue());
            } else if (value instanceof Float) {
                editor.putFloat(key, ((Float)value).floatValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Long)value).longValue());
            } else if (value instanceof String) {
                editor.putString(key, (String)value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set)value);
            }

            // commit writes synchronously on the calling thread; its boolean result is discarded.
            editor.commit();
        }
    }

    /**
     * The default's type selects the getter, so it must match how the key was stored: a key saved
     * as a Long and read with default 0 (an Integer) makes SharedPreferences throw
     * ClassCastException. A null default reads the key as a String, and an unsupported default
     * type returns null.
     */
    public static Object getValueWithKey(Context context, String key, Object defaultValue) {
        if (context == null) {
            throw new NullPointerException("context is null");
        } else if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        } else {
            SharedPreferences sp = context.getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
            Object result = null;
            if (defaultValue == null) {
                result = sp.getString(key, (String)null);
            } else if (defaultValue instanceof Integer) {
                result = sp.getInt(key, ((Integer)defaultValue).intValue());
            } else if (defaultValue instanceof Boolean) {
                result = sp.getBoolean(key, ((Boolean)defaultValue).booleanValue());
            } else if (defaultValue instanceof Float) {
                result = sp.getFloat(key, ((Float)defaultValue).floatValue());
            } else if (defaultValue instanceof Long) {
                result = sp.getLong(key, ((Long)defaultValue).longValue());
            } else if (defaultValue instanceof String) {
                result = sp.getString(key, (String)defaultValue);
            } else if (defaultValue instanceof Set) {
                result = sp.getStringSet(key, (Set)defaultValue);
            }

            return result;
        }
    }
}
