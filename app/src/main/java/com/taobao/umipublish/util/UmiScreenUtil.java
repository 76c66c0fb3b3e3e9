/*
 * Reports screen dimensions, bar heights and cutout and navigation-bar state for layout code.
 * Width, height and ratio are cached in static fields on the first call that computes them. They
 * are not refreshed on later rotation. Pixel values go through the DisplayMetrics and Display
 * wrappers rather than being read from the platform fields directly.
 */
package com.taobao.umipublish.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.taobao.android.displaycutoutsupport.SupportDisplayCutout;
import com.taobao.tao.flexbox.layoutmanager.Util;

public class UmiScreenUtil {
    public static final float SCREEN_WIDTH_DIVIDE_HEIGHT_9_16 = 0.57f;//0.562 = 9/16

    /**
     * Portrait-oriented width and height, filled together by whichever of getScreenWidth or
     * getScreenHeight runs first. Zero means not yet computed.
     */
    private static int sScreenWidth;
    private static int sScreenHeight;
    /**
     * Cached width/height of the orientation at first successful call to getScreenRatio; zero
     * means not computed.
     */
    private static float sScreenRatio;

    public static int getScreenWidth(Context context) {
        if (sScreenWidth == 0) {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration configuration = res.getConfiguration();
            // Swaps axes in landscape so the cache always holds portrait dimensions. For example,
            // a landscape 2340x1080 screen stores width 1080 and height 2340.
            sScreenWidth = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm) : com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
            sScreenHeight = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm) : com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
        }

        // The 720 fallback is not cached, so a zero result is recomputed on the next call.
        return sScreenWidth > 0 ? sScreenWidth : 720;
    }

    public static int getScreenHeight(Context context) {
        if (sScreenHeight == 0) {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration configuration = res.getConfiguration();
            sScreenWidth = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm) : com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
            sScreenHeight = configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm) : com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
        }
        // As in getScreenWidth, the 1000 fallback is returned without being stored.
        return sScreenHeight > 0 ? sScreenHeight : 1000;
    }

    public static int getRealScreenHeight(Activity ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include system decoration areas, unlike the cached values, and are fetched
        // fresh on each call.
        com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealMetrics(ctx.getWindowManager().getDefaultDisplay(), dm);
        return com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
    }

    public static int getStatusBarHeight(Context ctx) {
        try {
            int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // A missing resource (id 0) or any exception yields 0, so callers get a usable height.
            return resourceId > 0 ? ctx.getResources().getDimensionPixelSize(resourceId) : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getActionbarHeight(Context context) {
        if (context == null) {
            return 0;
        } else {
            int height = 0;
            int[] attr = new int[]{android.R.attr.actionBarSize};
            TypedValue typedValue = new TypedValue();
            // Only reads the dimension when the theme actually defines actionBarSize; otherwise
            // height stays 0. The float size is truncated to int.
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                TypedArray ab = context.obtainStyledAttributes(attr);
                height = (int)ab.getDimension(0, 0.0F);
                // Recycling returns the TypedArray to the framework pool; it must not be used
                // after this.
                ab.recycle();
            }

            return height;
        }
    }

    public static float getScreenRatio(Activity activity) {
        // A cached ratio skips all lookups. The early 0 returns below do not cache, so a later
        // call with a valid activity still computes it.
        if (sScreenRatio > 0.0F) {
            return sScreenRatio;
        } else if (activity == null) {
            return 0.0F;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = activity.getWindowManager();
            if (wm == null) {
                return 0.0F;
            } else {
                android.view.Display display = wm.getDefaultDisplay();
                if (display == null) {
                    return 0.0F;
                } else {
                    com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getMetrics(display, dm);
                    float height = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
                    // Uses the current orientation, unlike the portrait-normalised cache; for
                    // example, 1080/2340 gives about 0.46.
                    sScreenRatio = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm) / height;
                    return sScreenRatio;
                }
            }
        }
    }

    public static boolean isCutoutScreen(Context context, WindowInsets rootWindowInsets) {
        return SupportDisplayCutout.isCutoutScreen(context, rootWindowInsets);
    }

    public static boolean isNavigationBarShown(Activity activity) {
        // When Util.lowThanLollipop() is true, a navigation bar is inferred from the real display
        // height differing from the usable height.
        if (com.taobao.tao.flexbox.layoutmanager.Util.lowThanLollipop()) {
            android.view.Display d = activity.getWindowManager().getDefaultDisplay();
            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(d, realDisplaySize);
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getSize(d, displaySize);
            return realDisplaySize.y != displaySize.y;
        } else {
            // Otherwise it looks up a view by a fixed id and counts the bar as shown only if that
            // view exists and is neither GONE nor INVISIBLE.
            View v = activity.findViewById(16908335);
            return v == null ? false : v.getVisibility() != View.GONE && v.getVisibility() != View.INVISIBLE;
        }
    }

    /**
     * Returns the system dimension whether or not the bar is visible; callers pair it with
     * isNavigationBarShown. 0 when the resource is absent.
     */
    public static int getNavigationBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = 0;
        if (resourceId > 0) {
            navigationBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

}
