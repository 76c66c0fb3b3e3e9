/*
 * Formats numeric price strings to two decimal places, with yuan-sign variants, one of which draws
 * the sign smaller.
 */
package app.ui.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;

public final class PriceFormatter {

    public static final DecimalFormat PRICE_FORMAT = new DecimalFormat("##0.00");

    /**
     * "12.5" becomes "12.50" and "0.456" becomes "0.46". Text that fails to parse, null included,
     * is returned as given.
     */
    public static String formatTwoDecimals(String src) {
        try {
            double price = Double.parseDouble(src);
            return PRICE_FORMAT.format(price);
        } catch (Throwable t) {
            return src;
        }
    }

    public static String formatPrice(String sourcePrice) {
        return String.format("￥%s", formatTwoDecimals(sourcePrice));
    }

    public static CharSequence formatPriceSpanned(String srcPrice) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(String.format("￥%s", formatTwoDecimals(srcPrice)));
        // The span 0..1 covers only the leading "￥", which is drawn at 80% size.
        ssb.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
