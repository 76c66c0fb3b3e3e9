/*
 * Reads the front-light setting from shared preferences as one of three modes.
 */
package com.alibaba.security.rp;

import android.content.SharedPreferences;

/**
 * Enumerates settings of the preference controlling the front light.
 */
public enum FrontLightMode {
    ON, AUTO, OFF;

    private static FrontLightMode parseMode(String modeString) {
        // Null gives OFF; any other string must exactly match a constant name, or valueOf throws
        // IllegalArgumentException.
        return modeString == null ? OFF : valueOf(modeString);
    }

    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        // A missing key yields the default "OFF", which parses to OFF.
        return parseMode(sharedPrefs.getString("preferences_front_light_mode",
            OFF.toString()));
    }
}
