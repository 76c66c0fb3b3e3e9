// Stand-in for the account-login SDK (com.ali.user.mobile) class SharedPreferencesUtil: saves and reads single values in the
// SharedPreferences file "aliuser_sp_data"; a value is read back as the type of the default given.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String FILE = "aliuser_sp_data";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Saves a String, Boolean, Integer, Long or Float (anything else as its text). */
    public static void saveData(Context context, String key, Object value) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor e = prefs(context).edit();
        if (value == null) {
            e.remove(key);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else {
            e.putString(key, value.toString());
        }
        e.apply();
    }

    /** The saved value, of the default's type; the default when none (or of another type) is saved. */
    public static Object getData(Context context, String key, Object defaultValue) {
        if (context == null || key == null) {
            return defaultValue;
        }
        SharedPreferences p = prefs(context);
        if (!p.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Boolean) {
                return p.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return p.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return p.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return p.getFloat(key, (Float) defaultValue);
            }
            return p.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
