package com.alibaba.wireless.video.tool.practice.common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Int settings of the video tool (chosen environment, privacy consent), kept in the app's default
 * shared preferences.
 */
public class PreferencesUtils {

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.edit().putInt(key, value).commit();
    }
}
