/*
 * Reads and writes float values in the app's default SharedPreferences, using the Context held by
 * Global, which must be set before either method runs.
 */
package com.taobao.monitor.terminator.configure;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taobao.monitor.terminator.common.Global;

public class DiskSwitcher {

    public static float value(String key, float defaultValue) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(Global.instance().context());
        // A key stored with a non-float type makes getFloat throw ClassCastException.
        return preferences.getFloat(key, defaultValue);
    }

    public static void putValue(String key, float value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(Global.instance().context()).edit();
        editor.putFloat(key, value);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

}
