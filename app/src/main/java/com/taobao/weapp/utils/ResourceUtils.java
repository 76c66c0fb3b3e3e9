/*
 * Resolves color strings to ints, and resource names to ids in the current application's package
 * taken from WeAppConfig.
 */
package com.taobao.weapp.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import com.taobao.weapp.WeAppConfig;

public class ResourceUtils {

    public static int getColor(String color, int errorValue) {

        int result = errorValue;
        if (!TextUtils.isEmpty(color)) {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Anything it
                // cannot parse falls back to errorValue.
                result = Color.parseColor(color);
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static int getColor(String color) {
        // Integer.MIN_VALUE marks failure for callers that supply no default.
        return getColor(color, Integer.MIN_VALUE);
    }

    public static String getCurrentPackageName() {
        return WeAppConfig.getCurrentApplication().getPackageName();
    }

    public static int getResourceIdByName(String type, String name) {

        Resources res = WeAppConfig.getCurrentApplication().getResources();
        // getIdentifier returns 0 when no resource matches.
        return res.getIdentifier(name, type, getCurrentPackageName());
    }
}
