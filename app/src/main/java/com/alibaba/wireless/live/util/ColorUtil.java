/*
 * Parses "#RRGGBB" or "#RRGGBBAA" strings into Android ARGB ints. Empty or null input gives a
 * fully transparent colour, and any other length throws IllegalArgumentException.
 */
package com.alibaba.wireless.live.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {
    public static int parseRGBAColor(String colorString) {
        if (TextUtils.isEmpty(colorString))
            return Color.parseColor("#00000000");

        if (colorString.length() == 7) {
            // #RRGGBB
            return Color.parseColor(colorString);
        } else if (colorString.length() == 9) {
            // #RRGGBBAA, rotated into ARGB
            int color = Color.parseColor(colorString);
            // Color.parseColor reads nine characters as AARRGGBB, so "#FF000080" parses to
            // 0xFF000080. Shifting left by 24 and unsigned right by 8 gives 0x80FF0000, a
            // half-transparent red.
            return (color << 24) | (color >>> 8);
        } else {
            throw new IllegalArgumentException("Unknown color");
        }
    }
}
