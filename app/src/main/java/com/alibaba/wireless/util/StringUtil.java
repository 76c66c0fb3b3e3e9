package com.alibaba.wireless.util;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/** Small null-safe string helpers. */
public final class StringUtil {

    private StringUtil() {
    }

    /** "" for null, else the value's text. */
    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean startsWith(String text, String prefix) {
        return text != null && prefix != null && text.startsWith(prefix);
    }

    public static boolean isStartWithIgnoreCase(String text, String prefix) {
        return text != null && prefix != null && text.length() >= prefix.length()
                && text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** Appends the counter's next value to the builder and returns the text (for thread names). */
    public static String appendCounter(AtomicInteger counter, StringBuilder builder) {
        return builder.append(counter.incrementAndGet()).toString();
    }

    public static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.ROOT);
    }
}
