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
    /** Marks a price that is the lowest of a range: the price is "from" this amount. */
    private static final String FROM_SUFFIX = "起";

    private PriceTextRenderer() {
    }

    public static void setPlainText(TextView view, String text, String color) {
        view.setText(text);
        Integer parsed = parse(color);
        if (parsed != null) {
            view.setTextColor(parsed);
        }
    }

    /**
     * Shows the price in its color; for the lowest price of a range the "from" mark follows it, in
     * fromColor.
     */
    public static void setColoredText(TextView view, String text, String color, boolean lowestOfRange,
                                      String fromColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, text == null ? "" : text, color);
        if (lowestOfRange) {
            append(builder, FROM_SUFFIX, fromColor);
        }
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
