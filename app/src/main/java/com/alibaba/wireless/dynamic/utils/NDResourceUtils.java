package com.alibaba.wireless.dynamic.utils;

import android.graphics.Color;

import java.util.Locale;

/** Colours from style text: "#rgb", "#rrggbb", "#aarrggbb", "rgb(r,g,b)", "rgba(r,g,b,a)" or a name. */
public final class NDResourceUtils {

    private NDResourceUtils() {
    }

    /** The colour, or 0 (transparent) for text that is not a colour. */
    public static int getColor(String text) {
        if (text == null) {
            return 0;
        }
        String c = text.trim().toLowerCase(Locale.ROOT);
        try {
            if (c.startsWith("#") && c.length() == 4) {
                char r = c.charAt(1), g = c.charAt(2), b = c.charAt(3);
                return Color.parseColor("#" + r + r + g + g + b + b);
            }
            if (c.startsWith("rgb")) {
                int open = c.indexOf('('), close = c.indexOf(')');
                String[] parts = c.substring(open + 1, close).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
