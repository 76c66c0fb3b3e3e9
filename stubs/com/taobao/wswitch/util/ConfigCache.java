// Stand-in for the config-center SDK class ConfigCache (com.taobao.wswitch.util, not in the tree): keeps the sync token's JSON text in the app's private preferences.
package com.taobao.wswitch.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigCache {

    private static final String PREFS = "wswitch_config_cache";
    private static final String KEY_TOKEN = "config_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The saved token text, or null when none is saved.
     */
    public static String getConfigToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static void saveConfigToken(Context context, String content) {
        prefs(context).edit().putString(KEY_TOKEN, content).apply();
    }
}
