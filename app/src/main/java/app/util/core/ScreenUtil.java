package app.util.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen measures from the display's metrics: dp to pixels (rounded, as layout params take them),
 * the density, and the scale of this screen against the 375 dp wide design the layouts were drawn
 * for.
 */
public final class ScreenUtil {
    /** Width in dp of the design the page layouts were drawn for. */
    private static final float DESIGN_WIDTH_DP = 375.0f;

    private ScreenUtil() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * getDensity());
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /** Screen width in pixels over the design width: 1.0 on a 375 dp screen at density 1. */
    public static float getScaleRatio() {
        return metrics().widthPixels / DESIGN_WIDTH_DP;
    }
}
