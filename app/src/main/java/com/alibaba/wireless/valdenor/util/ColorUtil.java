/*
 * Parses colour strings written with alpha last (#RRGGBBAA) or without alpha (#RRGGBB) into
 * Android ARGB ints, and treats an empty or null string as fully transparent.
 */
package com.alibaba.wireless.valdenor.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {


    /**
     * 将 RGBA 格式（#RRGGBBAA）的颜色字符串转换为 android 的 ARGB 颜色值，
     * #RRGGBB 按原样解析，空字符串返回透明色
     */
    public static int parseRGBAColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return Color.parseColor("#00000000");
        } else if (colorStr.length() == 7) {
            return Color.parseColor(colorStr);
        } else if (colorStr.length() == 9) {
            int color = Color.parseColor(colorStr);
            // parseColor reads nine characters as #AARRGGBB, so the bits come out rotated. For
            // "#FF000080", parseColor gives 0xFF000080; shifting left by 24 gives 0x80000000,
            // shifting right by 8 gives 0x00FF0000, and together they make 0x80FF0000, which is
            // red at half alpha.
            return color << 24 | color >>> 8;
        } else {
            // The lengths include the leading '#'. Strings of length 7 or 9 with bad hex digits
            // still make parseColor throw.
            throw new IllegalArgumentException("Unknown color");
        }
    }
}
