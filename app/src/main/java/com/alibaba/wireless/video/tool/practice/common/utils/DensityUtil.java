/*
 * Converts density-independent units to pixels using the given context's density, and reads the
 * screen size from the system-wide display metrics, so the size methods need no Context.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import lombok.SneakyThrows;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    @SneakyThrows
    public static int getScreenWidth() {
        return DisplayMetrics.getwidthPixels(Resources.getSystem().getDisplayMetrics());
    }

    @SneakyThrows
    public static int getScreenHeight() {
        return DisplayMetrics.getheightPixels(Resources.getSystem().getDisplayMetrics());
    }
}
