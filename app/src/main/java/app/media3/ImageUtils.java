/*
 * Converts layout strings into pixel sizes and ImageView scale types, caching screen metrics in
 * static fields across calls. parseDimension sends values ending in "ap" or "np" to parseDp, which
 * uses the shorter screen side from getScreenMinSize and the density from getDensity. Other values
 * go through parseFloat, are halved and passed to DensityUtil2.dp2px. Each method first checks the
 * $surgeonFlag hook and returns its dispatch result instead when InstrumentAPI supports that
 * method's key.
 */
package app.media3;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public final class ImageUtils {
    private static transient ISurgeon $surgeonFlag;
    /**
     * -1 marks "not measured yet"; getScreenMinSize fills it on its first call and every later
     * call reuses it.
     */
    public static int cachedScreenMinSize = -1;
    /**
     * A negative value marks "not read yet"; getDensity fills it from the display metrics on first
     * use.
     */
    public static float density = -1.0f;

    ImageUtils() {
    }

    public static float parseDimension(Context context, String str) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Float) $surgeonFlag.surgeon$dispatch("5", new Object[]{context, str});
        } else if (TextUtils.isEmpty(str)) {
            return 0.0f;
        } else {
            // The suffix test is case-sensitive, so "20AP" skips parseDp; parseFloat then fails on
            // it and returns 0.
            if (str.endsWith("ap") || str.endsWith("np")) {
                return parseDp(context, str);
            }
            // Plain numbers are halved before conversion, so "40" passes 20 to dp2px; null or
            // empty input already returned 0 above.
            return DensityUtil2.dp2px(parseFloat(str) / 2.0f);
        }
    }

    /**
     * Matches the exact, case-sensitive scale-type names; null or any unrecognised string falls
     * back to CENTER_CROP.
     */
    public static ImageView.ScaleType parseScaleType(String str) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ImageView.ScaleType) $surgeonFlag.surgeon$dispatch("2", new Object[]{str});
        } else if ("centerCrop".equals(str)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else {
            if ("center".equals(str)) {
                return ImageView.ScaleType.CENTER;
            }
            if ("centerInside".equals(str)) {
                return ImageView.ScaleType.CENTER_INSIDE;
            }
            if ("fitCenter".equals(str)) {
                return ImageView.ScaleType.FIT_CENTER;
            }
            if ("fitXY".equals(str)) {
                return ImageView.ScaleType.FIT_XY;
            }
            if ("fitStart".equals(str)) {
                return ImageView.ScaleType.FIT_START;
            }
            if ("fitEnd".equals(str)) {
                return ImageView.ScaleType.FIT_END;
            }
            return "matrix".equals(str) ? ImageView.ScaleType.MATRIX : ImageView.ScaleType.CENTER_CROP;
        }
    }

    public static int getScreenMinSize(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{context});
        } else if (cachedScreenMinSize < 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Screen size is read through the security SDK's DisplayMetrics wrappers.
            cachedScreenMinSize = Math.min(
                    com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(displayMetrics),
                    com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(displayMetrics));
            return cachedScreenMinSize;
        } else {
            return cachedScreenMinSize;
        }
    }

    // "np" values scale by screen density; "ap" and plain values scale against a 375-wide layout.
    private static float parseDp(Context context, String str) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{context, str, 0});
        }
        String lowerCase = str.toLowerCase();
        if (TextUtils.isEmpty(lowerCase)) {
            return 0.0f;
        }
        try {
            int screenMinSize = getScreenMinSize(context);
            float density2 = getDensity(context);
            // Multiplies by density and truncates toward zero with the int cast: "10np" at density
            // 2.75 gives 27.5, which becomes 27.
            if (lowerCase.contains("np")) {
                return (float) ((int) (Float.valueOf(Float.parseFloat(lowerCase.replace("np", ""))).floatValue() * density2));
            }
            if (lowerCase.contains("ap")) {
                // Scales by the short side over 375 and rounds: "20ap" with a 1080 short side
                // gives 1080*20/375 = 57.6, which becomes 58.
                return (float) Math.round(((float) screenMinSize) * (Float.valueOf(Float.parseFloat(lowerCase.replace("ap", ""))).floatValue() / 375.0f));
            }
            return (float) Math.round(((float) screenMinSize) * (Float.valueOf(Float.parseFloat(lowerCase)).floatValue() / 375.0f));
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    private static float parseFloat(String str) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Float) $surgeonFlag.surgeon$dispatch("9", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return 0.0f;
        } else {
            try {
                return Float.parseFloat(str);
            } catch (NumberFormatException e) {
                return 0.0f;
            }
        }
    }

    private static float getDensity(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Float) $surgeonFlag.surgeon$dispatch("7", new Object[]{context});
        } else if (density >= 0.0f) {
            return density;
        } else {
            density = context.getResources().getDisplayMetrics().density;
            return density;
        }
    }
}
