/*
 * Turns a hex color string into an Android color int, adding a missing leading "#". Empty or
 * unparsable input returns the default, which is -1 (opaque white) in the one-argument form.
 */
package com.alibaba.wireless.search.dynamic.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {

    private ColorUtil() {
    }

    public static int parseColor(String colorString) {
        return parseColor(colorString, -1);
    }

    public static int parseColor(String colorString, int defaultColor) {
        int color;
        if (!TextUtils.isEmpty(colorString)) {
            // For example, "ff0000" becomes "#ff0000" and parses to red, while "zz" becomes "#zz",
            // makes Color.parseColor throw, and yields the default.
            if (!colorString.startsWith("#")) {
                colorString = "#" + colorString;
            }
            try {
                color = Color.parseColor(colorString);
            } catch (Exception e) {
                color = defaultColor;
            }
        } else {
            color = defaultColor;
        }
        return color;
    }
}
