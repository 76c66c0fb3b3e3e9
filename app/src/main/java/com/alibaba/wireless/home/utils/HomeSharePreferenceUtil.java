/*
 * Reads and writes typed values in the private "launcherSP" SharedPreferences file. Both methods
 * choose the getter or setter from the runtime type of the value passed, and both reject a null
 * context or an empty key with NullPointerException.
 */
package com.alibaba.wireless.home.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Set;

public class HomeSharePreferenceUtil {
    public static final String HAS_GUIDE = "V9_HOME_HAS_GUIDE";
    private static transient ISurgeon $surgeonFlag;

    /**
     * The type of defaultValue decides which getter runs. A null default reads a String, and an
     * unsupported default type returns null. A key stored under a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static Object getValueWithKey(Context context, String key, Object defaultValue) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return $surgeonFlag.surgeon$dispatch("2", new Object[]{context, key, defaultValue});
        }

        Object ret = null;
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // An empty key is rejected the same way as null, also with NullPointerException.
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        if (defaultValue == null) {
            ret = sharedPreferences.getString(key, null);
        } else if (defaultValue instanceof Integer) {
            ret = sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            ret = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            ret = sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            ret = sharedPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            ret = sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Set) {
            ret = sharedPreferences.getStringSet(key, (Set<String>) defaultValue);
        }
        return ret;
    }

    public static void putValueWithKey(Context context, String key, Object value) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{context, key, value});
            return;
        }

        // The log runs before validation, so calls that are about to throw are still logged.
        AppLogger.d("HomeSharePreferenceUtil","putValueWithKey:" + key + "\tvalue:" + value);

        if (context == null) {
            throw new NullPointerException("context is null");
        }

        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // A null value or an unsupported type matches no branch, so nothing is written, though
        // apply still runs on the empty edit.
        if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Set) {
            edit.putStringSet(key, (Set<String>) value);
        }
        // apply updates the in-memory values at once and writes to disk asynchronously, so a read
        // right after sees the new value.
        edit.apply();
    }
}
