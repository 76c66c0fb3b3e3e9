/*
 * Turns a price string into display text that starts with a full-width yen sign drawn at 80% size.
 */
package app.shopcart.common;

import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.text.DecimalFormat;

public final class PriceFormatter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Pattern ##0.00 keeps at least one integer digit and exactly two decimals: "12.5" becomes
     * "12.50" and ".5" becomes "0.50".
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("##0.00");

    public static CharSequence formatPriceSpan(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (CharSequence) iSurgeon.surgeon$dispatch("3", new Object[]{Float.valueOf(0.8f), str});
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            str = (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{str});
        } else {
            // Text that does not parse falls through unchanged, so "abc" shows as the sign
            // followed by abc. Null input prints as "null".
            try {
                str = priceFormat.format(Double.parseDouble(str));
            } catch (Throwable unused) {
            }
        }
        // The sign is the first character, so the span that follows over 0 to 1 covers only the
        // sign. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableStringBuilder.append(String.format("\uffe5%s", new Object[]{str}));
        // shrink the currency sign
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 0, 1, 33);
        return spannableStringBuilder;
    }
}
