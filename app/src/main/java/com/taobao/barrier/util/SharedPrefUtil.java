/*
 * Hands out the private preferences file named by CFG_NAME, so every caller shares one store.
 */
package com.taobao.barrier.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    private final static String CFG_NAME = "hurdle_runtime";

    public static SharedPreferences getHurdleSharedPrefs(Context context) {
        return context.getSharedPreferences(CFG_NAME, Context.MODE_PRIVATE);
    }
}
