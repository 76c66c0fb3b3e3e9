package util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.Map;

/**
 * dp to pixel conversion (rounded to the nearest pixel, using the context's display density or
 * the system's when the context is null), and logging of exceptions caught by safe runnables and
 * error paths.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    private static float density(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().density;
        }
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Logs an exception with its module, point and extra values. */
    public static void commitException(String module, String point, Throwable throwable, Map<String, ?> params) {
        Log.e(module == null ? "exception" : module, point + (params == null ? "" : " " + params), throwable);
    }

    public static void logError(String tag, String message, Throwable throwable, Map<String, ?> params) {
        commitException(tag, message, throwable, params);
    }
}
