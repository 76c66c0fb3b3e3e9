/*
 * Restricts typed input to a non-negative decimal price. The parent listener admits digits and one
 * dot. This filter then turns a first dot into "0.", blocks digits after a lone "0", caps where
 * input may go, and limits digits after the dot to the configured count, 2 by default.
 */
package com.alibaba.wireless.share.micro.share.marketing.filter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class PriceFilter extends DigitsKeyListener {

    private static final String TAG = "PriceFilter";

    private int digits = 2;
    public PriceFilter() {
        super(false, true);
    }

    public PriceFilter setDigits(int d){
        digits = d;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        /**
         * 不能改变原来的文本
         * source是要改变的文本
         * start是开始
         * end是结束
         * dest是原来的文本
         * dstart是开始
         * dend是结束
         * */
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // When the parent rewrote the input, the checks below run on its output instead of the raw
        // source.
        if(out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        //删除等特殊字符，直接返回
        int len = end - start;
        if (len == 0) {
            return source;
        }

        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }

        if (!source.toString().equals(".") && (dest.toString().equals("0")) && dstart > 0) {
            return "";
        }

        int dlen = dest.length();

        // With no dot in either text, input at position 9 or beyond is refused, so the integer
        // part stays at nine digits; otherwise the cut-off is 12.
        if(dstart >=( !dest.toString().contains(".") && !source.toString().contains(".") ?9:12) ){
            return "";
        }

        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // Example with digits 2: typing "7" into "3.5" at position 3 gives 3-2+1=2, so it
                // is kept; typing again into "3.57" gives 3, so it is refused.
                return (dlen-(i+1) + len <= digits ? new SpannableStringBuilder(source, start, end) : "");
            }
        }

        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '.') {
                // This sums the typed characters after the dot and the existing text after the
                // replaced range.
                if ((dlen-dend + (end-(i+1))) > digits) {
                    return "";
                } else {
                    break;
                }
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }
}
