package app.util.core;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Styled text of a number followed by its unit, e.g. "12.5万": the numeric head and the unit tail
 * each get their own size (dp), color and style.
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    /**
     * When the numeric head is longer than adjustLength (and adjustLength is positive), its size
     * shrinks by adjustSize for each extra character, at most scaleCount times.
     */
    public static SpannableStringBuilder buildSpannedText(String number, int numberTextSize, String numberColor, String numberStyle,
                                                          int unitTextSize, String unitColor, String unitStyle,
                                                          int adjustLength, int adjustSize, int scaleCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (number == null) {
            return builder;
        }
        int end = 0;
        while (end < number.length()) {
            char c = number.charAt(end);
            if (Character.isDigit(c) || c == '.' || c == ',' || (end == 0 && (c == '-' || c == '+'))) {
                end++;
            } else {
                break;
            }
        }
        String head = number.substring(0, end);
        String unit = number.substring(end);

        int size = numberTextSize;
        if (adjustLength > 0 && head.length() > adjustLength) {
            int steps = Math.min(head.length() - adjustLength, Math.max(scaleCount, 0));
            size = Math.max(1, numberTextSize - steps * adjustSize);
        }
        append(builder, head, size, numberColor, numberStyle);
        append(builder, unit, unitTextSize, unitColor, unitStyle);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, String text, int sizeDp, String color, String style) {
        if (text.isEmpty()) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (RuntimeException ignored) {
            // an unparsable color keeps the view's own text color
        }
        int typeface = typefaceOf(style);
        if (typeface != Typeface.NORMAL) {
            builder.setSpan(new StyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static int typefaceOf(String style) {
        if ("bold".equalsIgnoreCase(style)) {
            return Typeface.BOLD;
        }
        if ("italic".equalsIgnoreCase(style)) {
            return Typeface.ITALIC;
        }
        if ("bold_italic".equalsIgnoreCase(style)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }
}
