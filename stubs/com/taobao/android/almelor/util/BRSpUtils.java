// Stand-in for the outside class BRSpUtils (com.taobao.android.almelor.util, not served): the behaviour SDK's preferences, kept in android SharedPreferences ("behavir_sp").
package com.taobao.android.almelor.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class BRSpUtils {
    private static BRSpUtils sharedInstance;

    public BRSpUtils() {
    }

    public static BRSpUtils getInstance() {
        synchronized (BRSpUtils.class) {
            if (sharedInstance == null) {
                sharedInstance = new BRSpUtils();
            }
            return sharedInstance;
        }
    }

    private SharedPreferences sp() {
        return ActivityThread.currentApplication().getSharedPreferences("behavir_sp", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public String getString(String key) {
        return sp().getString(key, null);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
