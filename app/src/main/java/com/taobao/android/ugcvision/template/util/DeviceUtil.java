/*
 * Static device helpers: screen size and density read once and cached in static fields, dp/px
 * conversion, soft keyboard show and hide, real screen height and status bar height. Width and
 * height are cached together by whichever getter runs first, and the cache is never cleared, so
 * later orientation or display changes are not seen.
 */
package com.taobao.android.ugcvision.template.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

public class DeviceUtil {
    
    private static int sScreenWidth;
    private static int sScreenHeight;

    /**
     * -1 marks density as not yet read; real densities are positive.
     */
    private static float sDisplayDensity = -1;
    
    public static int getScreenWidth(Context context) {
        if (sScreenWidth == 0) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // Orientation decides which metric is width: in portrait it is widthPixels, in
            // landscape heightPixels, so the cached width is the side that is horizontal in
            // portrait. Metrics are read through the imported replacement helpers.
            sScreenWidth = configuration.orientation== Configuration.ORIENTATION_PORTRAIT
                    ? com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm)
                    : com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
            sScreenHeight = configuration.orientation== Configuration.ORIENTATION_PORTRAIT
                    ? com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm)
                    : com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
        }
        // If metrics report 0, 720 is returned and the lookup repeats on the next call.
        return sScreenWidth > 0 ? sScreenWidth : 720;
    }

    public static int getScreenHeight(Context context) {
        if (sScreenHeight == 0) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // Fills both cached values, as getScreenWidth does; 1280 is the fallback height.
            sScreenWidth = configuration.orientation== Configuration.ORIENTATION_PORTRAIT
                    ? com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm)
                    : com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
            sScreenHeight = configuration.orientation== Configuration.ORIENTATION_PORTRAIT
                    ? com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm)
                    : com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
        }
        return sScreenHeight > 0 ? sScreenHeight : 1280;
    }

    public static float getDisplayDensity(Context context) {
        if (sDisplayDensity < 0) {
            sDisplayDensity = context.getResources().getDisplayMetrics().density;
        }
        return sDisplayDensity;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = getDisplayDensity(context);
        // Adding 0.5 before truncation rounds to nearest for non-negative input, e.g. 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
    
    public static int px2dp(Context context, float pxValue) {
        final float scale = getDisplayDensity(context);
        return (int) (pxValue / scale + 0.5f);
    }
    
    public static final void showSoftInput(View target) {
        InputMethodManager imm = (InputMethodManager)target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // The view takes focus before the keyboard is requested for it.
            target.requestFocus();
            imm.showSoftInput(target, 0);
        }
    }
    
    public static final void hideSoftInput(View target) {
        InputMethodManager imm = (InputMethodManager)target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides using the view's window token; nothing happens without an input manager.
        if (null != imm)
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
    
    /**
     * 由于部分机型会有虚拟按键，所以getDefaultDisplay获取到的物理高度可能会出现差异，所以需要通过getRealMetrics的方法获取真实的高度
     */
    public static int getRealScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display through the imported Display helper.
        Display.getRealMetrics(activity.getWindowManager().getDefaultDisplay(), dm);
        return com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
    }
    
    public static final int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Looks up the platform's status_bar_height dimension by name; if it is absent, or any
            // error is thrown, 0 is returned.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {
        }
        
        return statusBarHeight;
    }

}
