/*
 * Turns strings into numbers without throwing: blank or malformed input returns a fallback instead
 * of a NumberFormatException.
 */
package com.alibaba.mtl.appmonitor.util;

public class ParseUtils {
    public static int parseInteger(String s) {
        if (StringUtils.isNotBlank(s)) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    public static Double parseDouble(String s) {
        if (StringUtils.isNotBlank(s)) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
            }
        }
        // Unlike parseInteger, failure returns null here, so a caller can tell unparseable text
        // apart from "0".
        return null;
    }
}
