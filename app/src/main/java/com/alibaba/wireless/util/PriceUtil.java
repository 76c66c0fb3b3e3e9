/*
 * Formats a price with two decimals, switching to a count of ten-thousands with the 万 suffix once
 * the value exceeds 10000.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.core.util.Log;

import java.text.DecimalFormat;

public class PriceUtil {
    public static String rmb = "￥";

    public static DecimalFormat fPrice = new DecimalFormat("##0.00");

    public static DecimalFormat fWanPrice = new DecimalFormat("##0.00万");

    public static String format(double price) {
        // The test is strictly greater, so 10000 itself prints as 10000.00, while 12345 becomes
        // 1.2345 and prints as 1.23万.
        if (price > 10000) {
            return fWanPrice.format(price / 10000);
        }
        return fPrice.format(price);
    }

    public static String format(String price) {
        double dPrice = 0;
        try {
            dPrice = Double.valueOf(price);
        } catch (NumberFormatException e) {
            // An unparsable string leaves dPrice at 0, so it prints as 0.00.
            Log.e("PriceUtil", "NumberFormatException");
        }

        if (dPrice > 10000) {
            return fWanPrice.format(dPrice / 10000);
        }

        return fPrice.format(dPrice);
    }

}
