package span;

import android.text.style.LeadingMarginSpan;

/** Indents the first line of a paragraph by a number of pixels (room for a label drawn before it). */
public class MarginSpan extends LeadingMarginSpan.Standard {
    public MarginSpan(int firstLineMargin) {
        super(firstLineMargin, 0);
    }
}
