package dimen;

import android.content.Context;

import com.alibaba.wireless.video.player.video.DinamicKitUtils;

/**
 * Template sizes to pixels: "10np" is 10 dp, "75ap" or a bare "75" is 75 of a 375-wide design
 * scaled to the screen width (see DinamicKitUtils.getPx). A value that cannot be read gives the
 * default (0 where none is given).
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    public static int toPixel(Context context, String value, int defaultValue) {
        return DinamicKitUtils.getPx(context, value, defaultValue);
    }

    public static int getPx(Context context, String value) {
        return toPixel(context, value, 0);
    }

    public static int toPx(Context context, String value) {
        return toPixel(context, value, 0);
    }

    public static int dimen(Context context, String value) {
        return toPixel(context, value, 0);
    }
}
