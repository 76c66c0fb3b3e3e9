/*
 * Turns a hex color string of six or eight digits, with or without a leading '#', into an Android
 * color int, and returns opaque white for null, empty or any other input.
 */
package com.alibaba.triver.triver.map;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class MiniAppMapColorParser {
    private final static int DEFAULT_COLOR = Color.parseColor("#FFFFFF");

    private final static Pattern sPattern = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");

    private MiniAppMapColorParser() {

    }

    public static int parse(String color) {
        if (isValid(color)) {
            // The pattern accepts a missing '#', but Color.parseColor needs it, so it is added
            // here; for example "ff0000" becomes "#ff0000".
            if (!color.startsWith("#")) {
                color = "#" + color;
            }

            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                return DEFAULT_COLOR;
            }
        } else {
            return DEFAULT_COLOR;
        }
    }
    private static boolean isValid(String color) {
        return !TextUtils.isEmpty(color) && isHexadecimal(color);
    }

    private static boolean isHexadecimal(String color) {
        return sPattern.matcher(color).matches();
    }
}
