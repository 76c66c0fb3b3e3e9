/*
 * Converts dimension strings to pixels and lazily caches three display values in public static
 * fields: the shorter and the longer screen side in pixels, and the density. toPixels reads the
 * cached short side and density, then either multiplies by density for an "np" value or scales
 * against a 375-unit reference width for an "ap" or unsuffixed value. Each cache is filled on its
 * first call and reused while its field stays non-negative, so later calls skip the resource
 * lookup.
 */
package app.util3;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public final class DisplayMetricsUtils {
    /**
     * -1 marks "not yet computed"; any negative value makes the getter recompute.
     */
    public static int minScreenSize = -1;
    public static int maxScreenSize = -1;
    public static float density = -1f;

    // 如果dimension是以ap/np结尾的dimension，将其转换为pixels
    public static int toPixels(Application app, String dimension) {
        if (dimension == null) {
            return 0;
        }
        // Lowercasing makes suffix matching case-insensitive, so "10NP" is handled like "10np".
        dimension = dimension.toLowerCase();
        if (TextUtils.isEmpty(dimension)) {
            return 0;
        }
        try {
            int screenSize = getMinScreenSize(app);
            float density = getDensity(app);
            // "np" is tested before "ap", so a string containing both takes the density branch;
            // the cast truncates, e.g. "10.3np" at density 2 gives 20.6, returned as 20.
            if (dimension.contains("np")) {
                return (int) (Float.valueOf(Float.parseFloat(dimension.replace("np", ""))) * density);
            } else if (dimension.contains("ap")) {
                // Scales against a 375-unit width: with a short side of 1080 px, "20ap" gives 1080
                // * 20 / 375 = 57.6, rounded to 58.
                return Math.round((float) screenSize * (Float.valueOf(Float.parseFloat(dimension.replace("ap", "")))/375.0f));
            } else {
                // A bare number uses the same formula as "ap", so "20" and "20ap" give the same
                // result.
                return Math.round((float) screenSize * (Float.parseFloat(dimension)/375.0f));
            }
        } catch (NumberFormatException e) {
            // ignore;
        }
        // Reached only when parsing fails, e.g. "12px", so unparseable text yields 0, as null and
        // empty input do.
        return 0;
    }

    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize < 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The larger of the two values taken from the width and height accessors.
            maxScreenSize = Math.max(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm), com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm));
        }
        return maxScreenSize;
    }

    public static int getMinScreenSize(Context context) {
        if (minScreenSize < 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The smaller of the two values, so the result is the same in either orientation.
            minScreenSize = Math.min(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm), com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm));
        }
        return minScreenSize;
    }

    private static float getDensity(Application app) {
        if (density < 0) {
            density = app.getResources().getDisplayMetrics().density;
        }
        return density;
    }
}
