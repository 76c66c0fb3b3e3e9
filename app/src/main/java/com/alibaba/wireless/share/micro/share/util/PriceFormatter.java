/*
 * Turns numeric strings and doubles into display text for prices and counts. formatPrice parses a
 * string and hands the double to formatDecimal, which truncates to exactly two decimals with a dot
 * separator. formatLargeNumber drops the last three characters, scales the rest by ten thousand or
 * a hundred million depending on the string length, and also goes through formatDecimal. Each
 * method first asks InstrumentAPI.support whether $surgeonFlag handles its id string and, if so,
 * returns the surgeon$dispatch result instead of running its body.
 */
package com.alibaba.wireless.share.micro.share.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 价格格式化
 */
public final class PriceFormatter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * RoundingMode.DOWN truncates toward zero, so 3.149 gives "3.14" and -1.239 gives "-1.23".
     * DecimalFormat uses the default locale's symbols, so a locale with a comma decimal separator
     * would print "3,14"; the last line rewrites that to "3.14".
     */
    public static String formatDecimal(double d) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{Double.valueOf(d)});
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        String format = decimalFormat.format(Double.valueOf(d));
        return (TextUtils.isEmpty(format) || !format.contains(",")) ? format : format.replaceAll(",", ".");
    }

    /**
     * Null or empty input, and text that Double.valueOf cannot parse, both give an empty string;
     * "12.5" gives "12.50".
     */
    public static String formatPrice(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            try {
                return formatDecimal(Double.valueOf(str).doubleValue());
            } catch (NumberFormatException e) {
                return "";
            }
        }
    }

    public static String formatLargeNumber(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            int length = str.length();
            double doubleValue = Double.valueOf(str.substring(0, str.length() - 3)).doubleValue();
            StringBuilder sb;
            // Lengths 8 to 11 take the 万 branch, lengths 12 and up take the 亿 branch, and shorter
            // strings come back unchanged. Example: "123456789" has length 9, its first six
            // characters give 123456.0, and 123456.0 / 10000 is 12.3456, printed as "12.34万".
            // "123456789012" gives 123456789.0 / 1e8, printed as "1.23亿".
            if (length < 8 || length > 11) {
                if (length < 12) {
                    return str;
                }
                sb = new StringBuilder();
                sb.append(formatDecimal(doubleValue / 1.0E8d));
                sb.append("亿");
                return sb.toString();
            }
            sb = new StringBuilder();
            sb.append(formatDecimal(doubleValue / 10000.0d));
            sb.append("万");
            return sb.toString();
        }
    }
}
