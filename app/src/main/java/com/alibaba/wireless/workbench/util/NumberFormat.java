/*
 * Builds a styled SpannableStringBuilder for a numeric string. Values of at least 1E4 or 1E8 are
 * divided down, rounded half-up to the given scale and given a one-character suffix. The number
 * part and the suffix then get separate size, color and style spans.
 */
package com.alibaba.wireless.workbench.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.math.BigDecimal;

public class NumberFormat {
    private NumberFormat() {
    }

    public static SpannableStringBuilder formatNumber(String numberValue,
                                                      int numberSize, String numberColor, String numberStyle,
                                                      int unitSize, String unitColor, String unitStype,
                                                      int lengthLimit, int lengthReduce, int scale) {

        SpannableStringBuilder s = null;
        if (TextUtils.isEmpty(numberValue)) {
            s = new SpannableStringBuilder("");
            return s;
        }
        boolean needUnit = false;
        String w = "\u4E07";
        String y = "\u4EBF";
        // isFS keeps the sign so that scaling and unit choice use the magnitude; the minus is put
        // back after formatting.
        boolean isFS = false;
        double fnumberValue;
        try {
            fnumberValue = Double.valueOf(numberValue);
            if (fnumberValue < 0) {
                fnumberValue = -fnumberValue;
                isFS = true;
            }
        } catch (NumberFormatException e) {
            s = new SpannableStringBuilder(numberValue);
            return s;
        }
        // Both suffixes are a single char, so unitLength is 1 and marks where the unit spans
        // begin.
        int unitLength = w.length();
        // With scale 1, 123456 / 1E4 = 12.3456, which rounds half-up to 12.3 and gives "12.3"
        // followed by w.
        if (fnumberValue >= 1E4 && fnumberValue < 1E8) {
            BigDecimal bd = new BigDecimal(fnumberValue / 1E4);
            double abc = bd.setScale(scale, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            numberValue = checkScaleIfIsZero(abc) + w;
            needUnit = true;
        } else if (fnumberValue >= 1E8) {
            BigDecimal bd = new BigDecimal(fnumberValue / 1E8);
            double abc = bd.setScale(scale, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            numberValue = checkScaleIfIsZero(abc) + y;
            needUnit = true;
        } else {
            // Below 1E4 no rounding to scale happens, so 12.345 stays "12.345".
            numberValue = checkScaleIfIsZero(fnumberValue);
        }
        if (isFS) {
            numberValue = "-" + numberValue;
        }
        int totalLength = numberValue.length();
        int numberSizeBuf = numberSize + 2;
        int unitSizeBuf = unitSize + 2;
        // A lengthLimit of 0 turns this off. Otherwise "-12.3" plus w has totalLength 6, and 6 - 1
        // = 5 >= a limit of 5, so lengthReduce is taken off both sizes.
        if (lengthLimit != 0 && totalLength - unitLength >= lengthLimit) {
            numberSizeBuf -= lengthReduce;
            unitSizeBuf -= lengthReduce;
        }
        AbsoluteSizeSpan nss = new AbsoluteSizeSpan(numberSizeBuf, true);// true:以dip为单位，false:以px为单位
        AbsoluteSizeSpan uss = new AbsoluteSizeSpan(unitSizeBuf, true);
        ForegroundColorSpan fcsNumber = new ForegroundColorSpan(
                parseColor(numberColor));
        ForegroundColorSpan fcsUnit = new ForegroundColorSpan(
                parseColor(unitColor));
        StyleSpan ssNumber = new StyleSpan(getFontStyle(numberStyle));
        StyleSpan ssUnit = new StyleSpan(getFontStyle(unitStype));

        s = new SpannableStringBuilder(numberValue);
        // The last unitLength chars get the unit spans, and everything before them, including any
        // minus sign, gets the number spans.
        if (needUnit) {
            s.setSpan(uss, totalLength - unitLength, totalLength,
                    SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(ssUnit, totalLength - unitLength, totalLength,
                    SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(fcsUnit, totalLength - unitLength, totalLength,
                    SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(nss, 0, totalLength - unitLength,
                    SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(ssNumber, 0, totalLength - unitLength,
                    SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(fcsNumber, 0, totalLength - unitLength,
                    SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            s.setSpan(nss, 0, totalLength,
                    SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(ssNumber, 0, totalLength,
                    SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(fcsNumber, 0, totalLength,
                    SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return s;

    }

    private static String checkScaleIfIsZero(double number) {
        // Drops the trailing ".0" of whole values, so 3.0 becomes "3" while 3.5 stays "3.5".
        if (number == (int) number) {
            return String.valueOf((int) number);
        }
        return String.valueOf(number);
    }

    /**
     * The number is 16 dip bold and the unit 11 dip normal, both #333333, with no length limit and
     * one decimal place. After the +2 the spans are 18 and 13 dip.
     */
    public static SpannableStringBuilder formatNumber(String numberValue) {
        return formatNumber(numberValue, 16, "#333333", "bold", 11, "#333333",
                "", 0, 0, 1);
    }

    /**
     * Maps to the Typeface style values: 1 is bold, 2 italic and 3 bold-italic. Any other value,
     * including null, gives 0, normal.
     */
    private static int getFontStyle(String style) {
        return "bold".equals(style) ? 1 : "italic".equals(style) ? 2
                : "bold_italic".equals(style) ? 3 : 0;
    }

    /**
     * Any exception from Color.parseColor, such as one for an unrecognized string, is swallowed
     * rather than passed to the caller.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
        }

        return Color.WHITE;
    }

}
