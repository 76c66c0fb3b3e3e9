package support;

import android.content.Context;
import android.util.TypedValue;

/** Sizes shared by the media browser's dialog buttons. */
public final class DrawableHelper {
    private static final float BUTTON_CORNER_DP = 20f;

    private DrawableHelper() {
    }

    /** Corner radius of a 40dp-high dialog button in pixels: half its height, so its ends are round. */
    public static int cornerRadius(Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BUTTON_CORNER_DP,
                context.getResources().getDisplayMetrics()));
    }
}
