package viewstyle;

import android.widget.TextView;

/**
 * Styles the offer title of the detail page: the title shows at most two lines (its height is
 * measured for two), the rest is cut with the ellipsis its caller sets.
 */
public final class OrangeUpdateTracker {
    private static final int TITLE_MAX_LINES = 2;

    private OrangeUpdateTracker() {
    }

    public static void styleTextView(TextView view) {
        view.setMaxLines(TITLE_MAX_LINES);
    }
}
