package imageutil;

import android.content.Context;

/** Density-independent pixels to pixels for a context's screen. */
public final class DensityUtil {
    private DensityUtil() {
    }

    /** dp in pixels, rounded to the nearest (at least 1 for a positive value). */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = Math.round(dp * density);
        return px == 0 && dp > 0 ? 1 : px;
    }
}
