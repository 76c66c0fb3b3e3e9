/*
 * Formats counts: values under 100000 print as plain digits, larger ones are divided by 10000,
 * shown with up to one or two decimals, plus an escaped suffix.
 */
package com.taobao.taolive.utils;

import java.text.DecimalFormat;

public class NumberUtils {

    private static DecimalFormat FORMART = new DecimalFormat("#.#");

    private static DecimalFormat ONLINE_FORMAT = new DecimalFormat("#.##");

    public static String formatOverTenMillionNumber(long num) {
        // Example: 123456 becomes 12.3456, printed 12.3 here and 12.35 by formatOnLineNumber;
        // 200000 prints 20.
        if (num < 100000) {
            return (num + "");
        } else
            return FORMART.format(num * 1.0 / 10000) + "\u4e07";
    }

    public static String formatOnLineNumber(long num) {
        if (num < 100000) {
            return (num + "");
        } else
            return ONLINE_FORMAT.format(num * 1.0 / 10000) + "\u4e07";
    }
}
