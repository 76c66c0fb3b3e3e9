/*
 * Builds styled price text for display from amounts held in hundredths of the currency unit, all
 * through the shared fnum pattern. formatTotalPrice shrinks the currency symbol and the decimal
 * part so the whole units stand out. formatPriceCompare formats only the size of a difference and
 * hands it to setHighColor, which adds the wording and colour that match its sign.
 */
package com.alibaba.wireless.v5.repid.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;

public class RepidUtil {

    /**
     * The pattern has no grouping separator and always shows two decimals, so 123456 / 100.0 gives
     * "￥1234.56" and 5 / 100.0 gives "￥0.05".
     */
    public static DecimalFormat fnum = new DecimalFormat("￥##0.00");

    /**
     * Takes tp in hundredths: 1999 becomes "￥19.99". The symbol at index 0 is shrunk to 80%, and
     * so are the digits after the separator.
     */
    public static SpannableStringBuilder formatTotalPrice(long tp) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        String spannableStr = fnum.format(tp / 100.0);
        sb.append(spannableStr);
        RelativeSizeSpan span = new RelativeSizeSpan(0.8f);
        sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // DecimalFormat takes its decimal separator from the default locale, so "." may be
        // missing; in that case only the symbol is shrunk.
        if (spannableStr.indexOf(".") != -1) {
            span = new RelativeSizeSpan(0.8f);
            sb.setSpan(span, spannableStr.indexOf(".") + 1, spannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * Formats only the magnitude; the wording chosen by setHighColor carries the sign. For
     * example, 250 becomes "￥2.50".
     */
    public static SpannableStringBuilder formatPriceCompare(long priceCompare){
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String spannableStr ;
        if(Math.abs(priceCompare) >= 100*100){
            spannableStr = fnum.format(Math.abs(priceCompare) / (100.0));
        }else{
            spannableStr = fnum.format(Math.abs(priceCompare) / (100.0));
        }
        setHighColor(sb,priceCompare,spannableStr);
        return sb;
    }

    /**
     * Each prefix is five characters long, so the span from index 5 colours only the amount, red
     * when higher and green when lower. EXCLUSIVE_INCLUSIVE makes text appended to sb later take
     * that colour too. Zero appends a fixed phrase with no amount.
     */
    public static void setHighColor(SpannableStringBuilder sb, long priceCompare,String comparPrice){
        if(priceCompare > 0){
            String priceStr = "比历史价高"+comparPrice;
            sb.append(priceStr);
            ForegroundColorSpan fs = new ForegroundColorSpan(Color.parseColor("#e74848"));
            sb.setSpan(fs,5,priceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if(priceCompare < 0){
            String priceStr = "比历史价低"+comparPrice;
            sb.append(priceStr);
            ForegroundColorSpan fs = new ForegroundColorSpan(Color.parseColor("#6aa91f"));
            sb.setSpan(fs,5,priceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if(priceCompare == 0){
            sb.append("等于历史采购价");
        }
    }

}
