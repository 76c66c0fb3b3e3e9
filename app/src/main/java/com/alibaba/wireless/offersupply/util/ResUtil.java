/*
 * Wraps Resources lookups so a failure returns a fallback instead of throwing: dp2px falls back to
 * a density of 1, getString to an empty string and getDrawable to null.
 */
package com.alibaba.wireless.offersupply.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResUtil {

    private ResUtil() {
    }

    /**
     * dp转像素
     */
    public static int dp2px(Context context, int dp) {
        int px = (int) (dp+0.5);
        try {
            // Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 and 3 dp give
            // 4.5 + 0.5, which is 5 px.
            px = (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
        } catch (Throwable e) {
        }
        return px;
    }

    /**
     * 获取字符串
     */
    public static String getString(Context context, int id) {

        try {
            return context.getResources().getString(id);
        } catch (Throwable e) {
            return "";
        }
    }


    /**
     * 获取图片
     */
    public static Drawable getDrawable(Context context, int id) {

        try {
            return context.getResources().getDrawable(id);
        } catch (Throwable e) {
            return null;
        }
    }
}
