package app.density;

import android.content.res.Resources;

/** dp to pixels on this screen, rounded. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
