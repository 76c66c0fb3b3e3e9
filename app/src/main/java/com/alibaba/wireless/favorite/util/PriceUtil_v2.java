/*
 * Formats price strings to two decimals behind a ￥ sign, and builds spans that strike a price
 * through or scale only its sign.
 */
package com.alibaba.wireless.favorite.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.text.DecimalFormat;

public class PriceUtil_v2 {
	public static String priceFormat(String price) {
		try {
			// Any parse failure, including null or non-numeric text, is swallowed and the input
			// returned unchanged; for example "12.5" becomes "12.50" and "abc" stays "abc".
			price = fnum.format(Double.parseDouble(price));
		} catch (Throwable e) {
			
		}
		return price;
	}
    
    public static CharSequence addLine(String item_price) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(item_price);
		final int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
		builder.setSpan(new StrikethroughSpan(), 0, builder.length(), flags);
		return builder;
	}
    
    public static String formatPrice(String price) {
    	return String.format(PRICE_PREFIX + "%s", priceFormat(price));
    }
    
    public static CharSequence formatPriceWithRelativeSize(float size, String price) {
    	SpannableStringBuilder builder = new SpannableStringBuilder();
    	builder.append(String.format(PRICE_PREFIX + "%s", priceFormat(price)));
    	final int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
		// The range 0 to 1 covers only the one-character ￥ prefix, so only the sign is scaled by
		// size.
		builder.setSpan(new RelativeSizeSpan(size), 0, 1, flags);
    	return builder;
    }
    
    /**
     * The pattern keeps at least one integer digit and exactly two decimals, for example 0.5 gives
     * "0.50".
     */
    private static DecimalFormat fnum = new DecimalFormat("##0.00");
    public static final String PRICE_PREFIX = "￥";
}
