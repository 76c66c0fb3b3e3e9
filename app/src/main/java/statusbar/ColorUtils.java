package statusbar;

import android.graphics.Color;

/** A colour with its alpha replaced by fraction (0 transparent to 1 opaque) of full opacity. */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int applyAlpha(float fraction, int color) {
        float f = Math.max(0f, Math.min(1f, fraction));
        return Color.argb(Math.round(255 * f), Color.red(color), Color.green(color), Color.blue(color));
    }
}
