package common;

import android.content.res.Resources;

/** Sizes of the screen, for pop-up views that slide in from below it. */
public final class BoundItemClickListener {
    private BoundItemClickListener() {
    }

    /** The screen's height in pixels, in its current orientation. */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
