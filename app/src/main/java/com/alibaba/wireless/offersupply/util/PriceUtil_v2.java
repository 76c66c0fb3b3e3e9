/*
 * Formats price strings for display: priceFormat normalises to two decimals, addLine strikes
 * through the whole text, and formatPriceWithRelativeSize adds a currency-sign prefix and scales
 * only that sign.
 */
package com.alibaba.wireless.offersupply.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.text.DecimalFormat;

public class PriceUtil_v2 {
    public static final String PRICE_PREFIX = "￥" ;
    private static DecimalFormat fnum = new DecimalFormat("##0.00");

    /**
     * Numeric input gets exactly two decimals, so "1200" becomes "1200.00" and "12.5" becomes
     * "12.50". Unparsable input, including null, is returned unchanged.
     */
    public static String priceFormat(String price) {
        try {
            double fPrice = Double.parseDouble(price);
            price = fnum.format(fPrice);
        } catch (Throwable e) {
        }
        return price;
    }

    public static CharSequence addLine(String price){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(price);
        builder.setSpan(new StrikethroughSpan(),0,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     *价格显示,￥1200.00,￥按比例缩放
     * @param scale 缩放比例
     * @param price 价格
     */
    public static CharSequence formatPriceWithRelativeSize(float scale, String price){

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.format("￥%s",priceFormat(price)));
        // The span covers index 0 to 1, which is only the currency sign, so a scale of 0.6 shrinks
        // the sign while the digits keep the view's text size.
        builder.setSpan(new RelativeSizeSpan(scale),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
