// Stand-in for the AGenUI (A2UI renderer) SDK class StyleHelper: turns style values (dimensions, colours) into pixels and ints.
package com.amap.agenui.render.style;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public final class StyleHelper {
    /** The design width the SDK's standard unit is measured against. */
    private static final float STANDARD_WIDTH = 750f;
    private StyleHelper() {}

    /** A length in the standard unit (1/750 of the screen width) in pixels. */
    public static float standardUnitToPx(Context context, float value) {
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        return value * screen / STANDARD_WIDTH;
    }

    /** "12px" (standard unit), "8dp", "14sp" or a bare number (standard unit), in pixels. */
    public static int parseDimension(String value, Context context) {
        if (value == null) return 0;
        String v = value.trim().toLowerCase(java.util.Locale.ROOT);
        try {
            if (v.endsWith("dp")) return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(v.substring(0, v.length() - 2)), context.getResources().getDisplayMetrics()));
            if (v.endsWith("sp")) return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(v.substring(0, v.length() - 2)), context.getResources().getDisplayMetrics()));
            if (v.endsWith("px")) v = v.substring(0, v.length() - 2);
            return Math.round(standardUnitToPx(context, Float.parseFloat(v)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "#RGB", "#RRGGBB", "#RRGGBBAA" (alpha last, as the style sheets write it) or a colour name. */
    public static int parseColor(String value) {
        if (value == null) return Color.TRANSPARENT;
        String v = value.trim();
        try {
            if (v.startsWith("#")) {
                String h = v.substring(1);
                if (h.length() == 3) h = "" + h.charAt(0) + h.charAt(0) + h.charAt(1) + h.charAt(1) + h.charAt(2) + h.charAt(2);
                if (h.length() == 6) return (int) (0xFF000000L | Long.parseLong(h, 16));
                if (h.length() == 8) {
                    long rgba = Long.parseLong(h, 16);
                    return (int) (((rgba & 0xFF) << 24) | (rgba >>> 8));
                }
            }
            return Color.parseColor(v);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
