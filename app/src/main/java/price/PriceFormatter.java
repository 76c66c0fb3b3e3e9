package price;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import java.util.Locale;

/** Prices kept in fen (1/100 yuan) shown as "¥12.34". */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    private static String text(long fen) {
        String sign = fen < 0 ? "-" : "";
        long abs = Math.abs(fen);
        return sign + "¥" + String.format(Locale.US, "%d.%02d", abs / 100, abs % 100);
    }

    public static SpannableStringBuilder format(long fen) {
        return new SpannableStringBuilder(text(fen));
    }

    public static SpannableStringBuilder formatCurrentPrice(long fen) {
        return format(fen);
    }

    /** The market price to compare with, struck through; empty for null. */
    public static SpannableStringBuilder formatComparePrice(Long fen) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (fen == null) {
            return sb;
        }
        sb.append(text(fen));
        sb.setSpan(new StrikethroughSpan(), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
