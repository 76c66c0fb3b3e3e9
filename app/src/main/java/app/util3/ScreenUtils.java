/*
 * Screen-size helpers: convert "ap" dimension strings to pixels through DisplayMetricsUtils,
 * compute a density-scaled default sheet height, and return the real display width and height. The
 * two real-size methods share sizeCache, one slot per orientation, filled on first use and not
 * refreshed afterwards. When the cached side is not positive, they fall back to
 * DisplayMetricsUtils' shorter side for width and its longer side for height.
 */
package app.util3;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.wireless.util.AppUtil;

/**
 * 屏幕工具类
 */
public final class ScreenUtils {
    /**
     * Slot 0 holds the portrait size and slot 1 any other orientation; the array is public and
     * mutable, and setting a slot to null forces a new lookup.
     */
    public static final Point[] sizeCache = new Point[2];

    /**
     * AP转像素值
     */
    public static int dimensionToPixels(String ap) {
        // The input is passed with the literal "ap" to e.c, and toPixels parses the result, so
        // null or unparseable text ends as 0.
        String dimension = android.taobao.zenlarex.jsbridge.api.e.c(ap, "ap");
        return DisplayMetricsUtils.toPixels(AppUtil.getApplication(), dimension);
    }

    /**
     * 默认键盘高度
     */
    public static int getDefaultSheetHeight(Context context) {
        float da = 175.0f;
        float density;
        density = context.getResources().getDisplayMetrics().density;

        // Converts 175 density units to pixels with rounding: at density 2.75, 481.25 + 0.5 =
        // 481.75 becomes 481.
        return (int) (da * density + 0.5f);
    }

    /**
     * 获取真实屏幕大小
     */
    public static int getRealScreenWidth(Context mContext) {
        // Choosing the slot by orientation keeps a landscape reading from being returned as the
        // portrait width, and the reverse.
        int currentOrientationIndex = mContext
                .getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (sizeCache[currentOrientationIndex] == null) {
            Display display = ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point size = new Point();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, size);
            sizeCache[currentOrientationIndex] = size;
        }
        return (sizeCache[currentOrientationIndex] != null && sizeCache[currentOrientationIndex].x > 0) ? sizeCache[currentOrientationIndex].x
                : DisplayMetricsUtils.getMinScreenSize(mContext);
    }

    /**
     * Shares its slots with getRealScreenWidth, so whichever method runs first fills the slot for
     * both.
     */
    public static int getRealScreenHeight(Context mContext) {
        int currentOrientationIndex = mContext
                .getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (sizeCache[currentOrientationIndex] == null) {
            Display display = ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point size = new Point();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, size);
            sizeCache[currentOrientationIndex] = size;
        }

        return (sizeCache[currentOrientationIndex] != null && sizeCache[currentOrientationIndex].y > 0) ? sizeCache[currentOrientationIndex].y
                : DisplayMetricsUtils.getMaxScreenSize(mContext);
    }
}
