// Stand-in for the DAI on-device computing SDK class StringUtil: only what the app calls.
package com.tmall.android.dai.internal.util;

public class StringUtil {
    public static Object makeSafe(String arg0) { return null; }

    /** The text with each occurrence of target replaced; null text stays null. */
    public static String replace(String text, String target, String replacement) {
        if (text == null || target == null || target.isEmpty()) {
            return text;
        }
        return text.replace(target, replacement == null ? "" : replacement);
    }
}
