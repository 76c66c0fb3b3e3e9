/*
 * Formats price strings for display: format truncates to two decimals, and handlePrice turns long
 * price strings into 万 or 亿 amounts.
 */
package com.alibaba.wireless.share.micro.share.util;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PriceUtil {

    public static String format(String value) {
        if (TextUtils.isEmpty(value)) return "";
        try {
            return format(Double.valueOf(value));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String format(double value) {
        DecimalFormat format = new DecimalFormat("0.00");
        // DOWN truncates, so 12.349 becomes "12.34", not "12.35".
        format.setRoundingMode(RoundingMode.DOWN);
        String ret = format.format(value);
        // Locales that use a comma decimal separator give "12,34", which becomes "12.34".
        if (!TextUtils.isEmpty(ret) && ret.contains(",")) {
            ret = ret.replaceAll(",", ".");
        }
        return ret;
    }

    public static String handlePrice(String priceStr) {
        if (TextUtils.isEmpty(priceStr)) {
            return "";
        }
        int headCount = priceStr.length();
        // Drops the last three characters (such as ".00") before parsing; the input must be at
        // least three characters and numeric after that cut, or this throws, even for short
        // strings that are returned unchanged. Example: "12345678.90" has length 11 and becomes
        // "1234.56万".
        double price = Double.valueOf(priceStr.substring(0, priceStr.length() - 3));
        if (headCount >= 8 && headCount <= 11) {
            return PriceUtil.format(price / 10000) + "万";
        } else if (headCount >= 12) {
            // Example: "123456789012.00" has length 15; 123456789012 / 100000000 gives "1234.56亿".
            return PriceUtil.format(price / 100000000) + "亿";
        } else {
            return priceStr;
        }
    }
}
