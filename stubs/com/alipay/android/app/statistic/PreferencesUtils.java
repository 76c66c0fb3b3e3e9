package com.alipay.android.app.statistic;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.PreferencesUtils (not served): string settings kept
// by preference file and key, in the SharedPreferences of GlobalContext's Context, or in memory when there is none.
// The last argument (whether the SDK encrypts the value) is taken and the value kept as it is.

import android.content.Context;

import com.alipay.android.app.sys.GlobalContext;

import java.util.HashMap;
import java.util.Map;

public class PreferencesUtils {
    private static final Map<String, String> memory = new HashMap<>();

    public static synchronized void putString(String prefName, String key, String value, boolean encrypt) {
        Context context = GlobalContext.getInstance().getContext();
        if (context != null) {
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        } else {
            memory.put(prefName + "/" + key, value);
        }
    }

    public static synchronized String getString(String prefName, String key, String defaultValue, boolean encrypt) {
        Context context = GlobalContext.getInstance().getContext();
        if (context != null) {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defaultValue);
        }
        String value = memory.get(prefName + "/" + key);
        return value != null ? value : defaultValue;
    }
}
