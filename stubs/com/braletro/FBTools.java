// Stand-in for the outside class FBTools (com.braletro, not served): the native template (FB) engine's display helpers: the display density, the screen width and
// colour parsing ("#rgb", "#rrggbb", "#aarrggbb" or a colour name), with the default when the text is not a colour.
package com.braletro;

import android.content.Context;
import android.graphics.Color;

public class FBTools {
    public FBTools() {
    }

    /** Pixels per dp. */
    public static float getDp(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int parseColor(String color, Object owner, int defaultColor, boolean keepAlpha) {
        if (color == null) return defaultColor;
        String c = color.trim();
        if (c.length() == 4 && c.startsWith("#")) {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
