// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.ScreenUtils: screen size
// and dp conversion from the context's DisplayMetrics; firstInstall keeps its flag in SharedPreferences.
package com.taobao.taopai.business.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static final String PREFS = "taopai_screen_utils";
    private static final String KEY_FIRST = "first_install";

    public ScreenUtils() {}

    private static DisplayMetrics metrics(Context c) {
        return c.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context c, float dp) {
        return Math.round(dp * metrics(c).density);
    }

    public static int getScreenWidth(Context c) {
        return metrics(c).widthPixels;
    }

    public static int getScreenHeight(Context c) {
        return metrics(c).heightPixels;
    }

    /** True the first time it is asked after the app is installed, false after that. */
    public static boolean firstInstall(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean first = sp.getBoolean(KEY_FIRST, true);
        if (first) {
            sp.edit().putBoolean(KEY_FIRST, false).apply();
        }
        return first;
    }
}
