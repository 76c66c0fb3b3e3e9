package textstyle;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/** Text in one size (dp) and colour ("#RRGGBB"); an unreadable colour leaves the colour as is. */
public final class TextStyleUtil {
    private TextStyleUtil() {
    }

    public static CharSequence styledText(int sizeDp, String text, String color) {
        if (text == null) {
            return "";
        }
        SpannableString s = new SpannableString(text);
        s.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            s.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (RuntimeException ignored) {
        }
        return s;
    }
}
