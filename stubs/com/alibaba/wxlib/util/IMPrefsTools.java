// Stand-in for the IM SDK class IMPrefsTools (com.alibaba.wxlib.util.IMPrefsTools): the SDK's SharedPreferences helpers; the short forms use the file "IMPrefsTools". isAsync makes writes apply() instead of commit().
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import java.util.Set;

public class IMPrefsTools {
    public static final String DEFAULT_FILE = "IMPrefsTools";
    public static boolean isAsync = true;

    private IMPrefsTools() {
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences prefs(Context context) {
        return getPreferences(context, DEFAULT_FILE);
    }

    private static void save(SharedPreferences.Editor editor) {
        if (isAsync) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static String getStringPrefs(Context context, String key) {
        return getStringPrefs(context, key, "");
    }

    public static String getStringPrefs(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /** Saves the value; false when it could not be written (a synchronous write only can tell). */
    public static boolean setStringPrefs(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(key, value);
        if (isAsync) {
            editor.apply();
            return true;
        }
        return editor.commit();
    }

    public static boolean getBooleanPrefs(Context context, String key) {
        return getBooleanPrefs(context, key, false);
    }

    public static boolean getBooleanPrefs(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void setBooleanPrefs(Context context, String key, boolean value) {
        save(prefs(context).edit().putBoolean(key, value));
    }

    public static int getIntPrefs(Context context, String key) {
        return getIntPrefs(context, key, 0);
    }

    public static int getIntPrefs(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void setIntPrefs(Context context, String key, int value) {
        save(prefs(context).edit().putInt(key, value));
    }

    public static long getLongPrefs(Context context, String key) {
        return getLongPrefs(context, key, 0L);
    }

    public static long getLongPrefs(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void setLongPrefs(Context context, String key, long value) {
        save(prefs(context).edit().putLong(key, value));
    }

    public static Set<String> getStringSetValue(Context context, String key) {
        return prefs(context).getStringSet(key, null);
    }

    public static void setStringSetValue(Context context, String key, Set<String> value) {
        save(prefs(context).edit().putStringSet(key, value));
    }

    public static void removePrefs(Context context, String key) {
        save(prefs(context).edit().remove(key));
    }
}
