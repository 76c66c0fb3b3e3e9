/*
 * Builds GradientDrawable backgrounds, looks up strings through the application, and reads the
 * status bar height. The single-color overloads pass a two-entry array of the same color, which
 * renders as a solid fill. The bordered variant adds a stroke to the drawable with one uniform
 * radius.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.wireless.util.AppUtil;

/**
 * 辅助UI工具类
 */
public class UIHelper {
    /**
     * @param duConnersR 单位：像素，而不是DP
     */
    public static GradientDrawable getFullRectBg(int color, int duConnersR) {
        return getFullRectBg(new int[]{color, color}, duConnersR);
    }

    /**
     * The radii array goes straight to setCornerRadii, which reads eight values: an x and a y
     * radius for each corner, starting at top-left and going clockwise.
     */
    public static GradientDrawable getFullRectBg(int[] colors, float[] duConnersR) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColors(colors);
        bgDrawable.setCornerRadii(duConnersR);
        bgDrawable.setGradientType(GradientDrawable.RECTANGLE);
        // Colors run from the first entry at the left edge to the last entry at the right.
        bgDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return bgDrawable;
    }

    /**
     * @param duConnersRs 单位：像素，而不是DP
     */
    public static GradientDrawable getFullRectBg(int color, float[] duConnersRs) {
        return getFullRectBg(new int[]{color, color}, duConnersRs);
    }

    /**
     * 全圆角带边框
     */
    public static GradientDrawable getFullRectBg(int[] colors, int duConnersR, int stokenSize, int strokeColor) {
        GradientDrawable bgDrawable = getFullRectBg(colors, duConnersR);
        // The border width is in pixels, like the radius.
        bgDrawable.setStroke(stokenSize, strokeColor);
        return bgDrawable;
    }

    public static GradientDrawable getFullRectBg(int[] colors, int duConnersR) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColors(colors);
        bgDrawable.setCornerRadius(duConnersR);
        bgDrawable.setGradientType(GradientDrawable.RECTANGLE);
        bgDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return bgDrawable;
    }

    public static String getString(int resId){
        return AppUtil.getApplication().getString(resId);
    }

    /**
     * 获取状态栏高度，取不到时返回0
     */
    public static final int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            // getIdentifier returns 0 when the platform has no such dimension, and the check below
            // then leaves the height at 0. Any exception while reading also falls through to 0.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusHeight = context.getResources().getDimensionPixelSize(resId);
            }

        } catch (Throwable ignore) {

        }
        return statusHeight;
    }
}
