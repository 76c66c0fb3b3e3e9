/*
 * Returns the screen width and height in pixels, as floats, from the context's display metrics
 * through the DisplayMetrics wrapper; a null context gives 0.
 */
package com.alibaba.android.halo.base.utils;

import android.content.Context;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

public class UiUtils {

    public static float getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());
    }

    public static float getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return DisplayMetrics.getheightPixels(context.getResources().getDisplayMetrics());
    }
}
