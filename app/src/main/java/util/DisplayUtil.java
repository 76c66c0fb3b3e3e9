package util;

import android.content.Context;
import android.content.res.Resources;

/** dp to whole pixels on the context's display (the system's when the context is null). */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dp2px(Context context, float dp) {
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
