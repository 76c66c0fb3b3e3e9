// Stand-in for the IM SDK class SimpleKVStore (com.alibaba.wxlib.util.SimpleKVStore): the SDK's small key-value store, SharedPreferences "SimpleKVStore" of the application (the one a call with a context names, else the process's application).
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SimpleKVStore {
    public static final String FILE = "SimpleKVStore";
    private static volatile Context sContext;

    private SimpleKVStore() {
    }

    private static SharedPreferences prefs(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        Context c = sContext;
        if (c == null) {
            c = currentApplication();
            sContext = c;
        }
        if (c == null) {
            throw new IllegalStateException("SimpleKVStore: no application context yet");
        }
        return c.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static Application currentApplication() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            return (Application) at.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static int getIntPrefs(String key) {
        return getIntPrefs(null, key, 0);
    }

    public static int getIntPrefs(String key, int def) {
        return getIntPrefs(null, key, def);
    }

    public static int getIntPrefs(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void setIntPrefs(String key, int value) {
        prefs(null).edit().putInt(key, value).apply();
    }

    public static String getStringPrefs(String key) {
        return getStringPrefs(key, "");
    }

    public static String getStringPrefs(String key, String def) {
        return prefs(null).getString(key, def);
    }

    public static void setStringPrefs(String key, String value) {
        prefs(null).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPrefs(String key, boolean def) {
        return prefs(null).getBoolean(key, def);
    }

    public static void setBooleanPrefs(String key, boolean value) {
        prefs(null).edit().putBoolean(key, value).apply();
    }
}
