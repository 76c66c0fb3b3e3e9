// Stand-in for the outside class PreferenceUtils (com.alibaba.sdk.android.media.utils, not served): the media SDK's preferences, kept in android SharedPreferences ("media_sdk_sp").
package com.alibaba.sdk.android.media.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static PreferenceUtils sInstance;
    private SharedPreferences preferences;

    public PreferenceUtils() {
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceUtils();
            sInstance.preferences = context.getApplicationContext().getSharedPreferences("media_sdk_sp", Context.MODE_PRIVATE);
        }
        return sInstance;
    }

    public PreferenceUtils getPreferences() {
        return this;
    }

    public void commit(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public java.util.Map<java.lang.String, ?> getAll() {
        return preferences.getAll();
    }

    public java.lang.String getValue(String key) {
        return preferences.getString(key, null);
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
