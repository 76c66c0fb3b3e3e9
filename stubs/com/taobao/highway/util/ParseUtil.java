// Stand-in for the outside class ParseUtil (com.taobao.highway.util, not served): reads a decimal integer, else the default.
package com.taobao.highway.util;

public class ParseUtil {
    public ParseUtil() {
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) return defaultValue;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
