/*
 * Converts a #RRGGBB or #RRGGBBAA string into an Android ARGB color int.
 */
package com.alibaba.wireless.guess.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ColorUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * RGB/RGBA string to ARGB int
     */
    public static int parseRGBAColor(String colorStr) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{colorStr})).intValue();
        }
        // Null or empty input gives fully transparent black instead of throwing.
        if (TextUtils.isEmpty(colorStr)) {
            return Color.parseColor("#00000000");
        }
        int length = colorStr.length();

        if (length == 7) {
            //RGB
            return Color.parseColor(colorStr);
        } else if (length == 9) {
            //RGBA
            int color = Color.parseColor(colorStr);
            // Color.parseColor reads nine characters as #AARRGGBB, so the int holds RRGGBBAA, and
            // rotating it right by 8 bits moves alpha to the top: #FF000080 gives 0x00FF0000 |
            // 0x80000000 = 0x80FF0000.
            color = (color >>> 8) | (color << 24);
            return color;
        } else {
            // The lengths include the leading #, so every size other than 7 or 9 is rejected.
            throw new IllegalArgumentException("Unknown color");
        }
    }
}
