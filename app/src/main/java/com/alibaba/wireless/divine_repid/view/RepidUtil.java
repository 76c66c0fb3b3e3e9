/*
 * Formats amounts given in hundredths as Android spannable strings for price display. A total
 * price shows the ￥ sign and the decimals at a smaller size. A comparison against a historical
 * price is worded and coloured by its sign. Both paths format through the shared static fnum.
 */
package com.alibaba.wireless.divine_repid.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;

public class RepidUtil {
    
    /**
     * The pattern always prints two decimals and at least one integer digit after the ￥ sign.
     * DecimalFormat instances are not thread-safe, so this shared one is best used from a single
     * thread.
     */
    public static DecimalFormat fnum = new DecimalFormat("￥##0.00");


    public static SpannableStringBuilder formatTotalPrice(long what){
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The input is in hundredths, so 12345 becomes 123.45 and is formatted as "￥123.45".
        String match = fnum.format(what / 100.0);
        sb.append(match);
        // Shrinks character 0, the ￥ sign, to 80% size.
        sb.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (match.indexOf(".") != -1) {
            // Shrinks everything after the point, for example the "45" in "￥123.45".
            sb.setSpan(new RelativeSizeSpan(0.8f), match.indexOf(".") + 1, match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }


    public static SpannableStringBuilder formatPriceCompare(long what){
       SpannableStringBuilder sb = new SpannableStringBuilder();
       if (Math.abs(what) >= 10000){
            // The formatted amount uses the absolute value, so no minus sign appears; the sign
            // travels separately in what.
            setHighColor(sb , what , fnum.format(Math.abs(what) / 100.0));
        }else{
            setHighColor(sb , what , fnum.format(Math.abs(what) / 100.0));
        }

        return sb;
    }

    /**
     * Appends exactly one phrase to sb, chosen by the sign of what; match must already be a
     * formatted amount.
     */
    public static void setHighColor(SpannableStringBuilder sb ,long what ,String match) {
        // only the amount after the five-character prefix is coloured
        if (what > 0) {
            String text ="比历史价高" + match;
            sb.append(text);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#e74848"));
            // With SPAN_EXCLUSIVE_INCLUSIVE, text appended straight after this phrase also takes
            // the colour.
            sb.setSpan(fcs, 5, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (what < 0) {
            String text = "比历史价低" + match;
            sb.append(text);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#6aa91f"));
            sb.setSpan(fcs, 5, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // At zero a fixed phrase is appended, with no amount and no colour.
        if (what == 0){
            sb.append("等于历史采购价");
        }
    }

}
