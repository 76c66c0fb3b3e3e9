// Stand-in for the LWP (long-link IM protocol) SDK class StringUtils: string helpers.
package com.selrovel.protocol.util;

import java.util.Iterator;

public final class StringUtils {
    private StringUtils() {}
    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }
    public static boolean isNotEmpty(String s) { return !isEmpty(s); }
    public static String join(Iterator<String> parts, char separator) {
        StringBuilder sb = new StringBuilder();
        while (parts != null && parts.hasNext()) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(parts.next());
        }
        return sb.toString();
    }
}
