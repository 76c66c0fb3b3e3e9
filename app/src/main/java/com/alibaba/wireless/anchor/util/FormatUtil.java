/*
 * Formats money amounts and counts into a two-element array of number text and unit suffix for
 * display.
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.wireless.belrevia.Dog;

import java.text.DecimalFormat;

public final class FormatUtil {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private FormatUtil() {

    }

    // num is an amount in fen (1/100 yuan)
    public static String[] foramt(double num) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Above 1,000,000 fen the value is shown in 万元, so 2,500,000 gives "2.50". Exactly
        // 1,000,000 stays in 元 as "10000.00".
        if (num > 1000000) {
            return new String[] {df.format(num / (double) 1000000), "万元"};
        } else {
            return new String[] {df.format(num / (double) 100), "元"};
        }
    }

    public static String[] foramt2(int num) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Above 10,000 the count is scaled down with two decimals, so 15,000 gives "1.50" 万个. A
        // count of 10,000 or less is shown as the plain integer, so 10,000 gives "10000" 个.
        if (num > 10000) {
            return new String[] {df.format(num / (float) 10000), "万个"};
        } else {
            return new String[] {num + "", "个"};
        }
    }

}
