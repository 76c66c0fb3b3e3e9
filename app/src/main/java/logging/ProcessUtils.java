package logging;

import android.content.res.Resources;

/** Sizes for image requests: dp to pixels at the screen's density. */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
