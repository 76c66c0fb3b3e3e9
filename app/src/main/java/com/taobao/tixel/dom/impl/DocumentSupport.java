/*
 * Static helpers that convert document values to Android types and back: a paint to an ARGB int,
 * an int to a hex string, and font weight and text alignment keywords to a number and Paint.Align.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Paint;

import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

import java.util.Locale;

public class DocumentSupport {

    public static int getSolidColor(Paint2D paint) {
        return getSolidColor(paint, 0);
    }


    /**
     * Only SolidColor paints carry a single color; any other paint, or null (instanceof is false
     * for null), gives defaultValue.
     */
    public static int getSolidColor(Paint2D paint, int defaultValue) {
        if (paint instanceof SolidColor) {
            return ((SolidColor) paint).getColor();
        }

        return defaultValue;
    }

    public static String toColorString(int color) {
        // Always eight lowercase hex digits: 0xFF00FF00 becomes "#ff00ff00", and negative ints
        // print as their unsigned bits.
        return String.format(Locale.ROOT, "#%08x", color);
    }

    public static int parseFontWeight(String value) {
        switch (value) {
            case "normal":
                return 400;
            case "bold":
                return 700;
            default:
                // "600" gives 600; any other keyword, such as "bolder", throws
                // NumberFormatException.
                return Integer.parseInt(value);
        }
    }

    public static Paint.Align parseTextAlign(String value) {
        // Matching ignores case, so "center" maps to CENTER; an unknown name throws
        // IllegalArgumentException.
        return Paint.Align.valueOf(value.toUpperCase(Locale.ROOT));
    }
}
