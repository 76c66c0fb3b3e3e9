/*
 * Color and drawable helpers: color strings are parsed with a fallback, and rounded outline
 * drawables are built with a fixed translucent fill.
 */
package com.alibaba.wireless.home.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.monitor.HomeAlarmMonitor;

public class ResourceUtils {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Parse failures are reported to the layout exception monitor and answered with defaultColor
     * instead of being thrown.
     */
    public static int getColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            HomeAlarmMonitor.commitLayoutExceptionMonitor(e);
            return defaultColor;
        }
    }

    public static int getColor(String color) {
        // Callers can compare the result against Integer.MIN_VALUE to detect an empty or
        // unparseable string.
        return getColor(color, Integer.MIN_VALUE);
    }

    public static Drawable getRectDrawable(int bgColor, int bgT, float radius) {
        GradientDrawable rectShape = new GradientDrawable();
        rectShape.setCornerRadius(radius);
        // bgColor sets only the stroke; the fill color is fixed below.
        rectShape.setStroke(bgT, bgColor);//第二参数边框颜色
        rectShape.setColor(Color.parseColor("#355FF5"));//内容填充颜色
        // The alpha of 25 out of 255 applies to the whole drawable, stroke included.
        rectShape.setAlpha(25);

        return rectShape;
    }
}
