/*
 * Reports the default display's width and height in pixels, and converts 20 dp to pixels.
 */
package app.support;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

public final class ScreenUtils {
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Metrics are filled and read through wrapper calls rather than through Display and
        // DisplayMetrics directly.
        Display.getMetrics(wm.getDefaultDisplay(), displayMetrics);
        return com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(displayMetrics);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display.getMetrics(wm.getDefaultDisplay(), displayMetrics);
        return com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(displayMetrics);
    }

    @Deprecated
    public static int getDp20InPixels(Context context){
        float dp = 20;
        // Uses the physical horizontal dpi rather than the density bucket, so the result can
        // differ from the usual dp conversion. For example, xdpi 320 gives 320 / 160 × 20 = 40 px.
        float px = context.getResources().getDisplayMetrics().xdpi / 160.0f * dp;
        return Math.round(px);
    }
}
