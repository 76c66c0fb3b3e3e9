/*
 * Formats a sales count as a whole number, or as ten-thousands with one decimal and the 万 suffix
 * above 10000.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.core.util.Log;

import java.text.DecimalFormat;

public class SalesUtil {
    public static String rmb = "￥";

    public static DecimalFormat fSales = new DecimalFormat("##0");

    public static DecimalFormat fWanSales = new DecimalFormat("##0.0万");

    public static String format(double sales) {
        // For example 12345 becomes 1.2345 and prints as 1.2万, while 9876 prints as 9876.
        if (sales > 10000) {
            return fWanSales.format(sales / 10000);
        }
        return fSales.format(sales);
    }

    public static String format(String price) {
        double dPrice = 0;
        try {
            dPrice = Double.valueOf(price);
        } catch (NumberFormatException e) {
            // An unparsable string falls back to 0.
            Log.e("PriceUtil", "NumberFormatException");
        }

        if (dPrice > 10000) {
            return fWanSales.format(dPrice / 10000);
        }

        return fSales.format(dPrice);
    }
}
