/*
 * Reads and writes long values in a private shared preferences file named "telescope_info", which
 * is opened on first use and cached in a static field.
 */
package com.ali.telescope.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TMSharePreferenceUtil {

    private static SharedPreferences sSharedPreferences = null;


    public static long getLong(Context context, String name, long defaultValue) {
        init(context);
        return sSharedPreferences.getLong(name, defaultValue);
    }

    public static void putLong(Context context, String name, long value) {
        init(context);
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting whether the write succeeded.
        sSharedPreferences.edit().putLong(name, value).apply();
    }

    private static void init(Context context) {
        if (sSharedPreferences == null) {
            // Only the context passed on the first call is used; later calls reuse the cached
            // instance and ignore their context.
            sSharedPreferences = context.getSharedPreferences("telescope_info", Context.MODE_PRIVATE);
        }
    }

}
