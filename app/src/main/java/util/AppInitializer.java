package util;

import android.content.Context;

/** dp to whole pixels (see DensityUtils). */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }
}
