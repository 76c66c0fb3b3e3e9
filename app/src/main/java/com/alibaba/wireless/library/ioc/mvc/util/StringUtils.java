package com.alibaba.wireless.library.ioc.mvc.util;

import java.util.ArrayList;
import java.util.List;

/** String helpers of the bound-model code. */
public final class StringUtils {

    private StringUtils() {
    }

    /** The value as text: "" for null, else its toString(). */
    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Whether the text contains one of the hosts (markers such as "http", "//" or "local"). */
    public static boolean containHost(String text, String[] hosts) {
        if (text == null || hosts == null) {
            return false;
        }
        for (String host : hosts) {
            if (host != null && text.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the text at each of the separator characters, leaving out empty pieces; null gives
     * an empty array.
     */
    public static String[] split(String text, String separatorChars) {
        if (text == null) {
            return new String[0];
        }
        List<String> parts = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (separatorChars != null ? separatorChars.indexOf(c) >= 0 : Character.isWhitespace(c)) {
                if (current.length() > 0) {
                    parts.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            parts.add(current.toString());
        }
        return parts.toArray(new String[0]);
    }
}
