package pricetext;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Writes a price (such as the profit of a share template) into a text view in the given colors
 * ("#RRGGBB"). An empty or unreadable color leaves that text in the view's own color.
 */
public final class PriceTextRenderer {

    private PriceTextRenderer() {
    }

    /** Clears the text; the view takes the color, or the fallback color when that is empty or unreadable. */
    public static void setPlainText(TextView view, String color, String fallbackColor) {
        view.setText("");
        Integer parsed = parse(color);
        if (parsed == null) {
            parsed = parse(fallbackColor);
        }
        if (parsed != null) {
            view.setTextColor(parsed);
        }
    }

    /** Shows the price in its color (the range flag and its color add no text). */
    public static void setColoredText(TextView view, String text, String color, boolean range, String rangeColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, text == null ? "" : text, color);
        view.setText(builder);
    }

    private static void append(SpannableStringBuilder builder, String part, String color) {
        int start = builder.length();
        builder.append(part);
        Integer parsed = parse(color);
        if (parsed != null && builder.length() > start) {
            builder.setSpan(new ForegroundColorSpan(parsed), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
