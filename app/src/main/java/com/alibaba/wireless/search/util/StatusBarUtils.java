package com.alibaba.wireless.search.util;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.util.StatusBarUtil;

/**
 * Status bar helpers of the search pages.
 */
public class StatusBarUtils {

    /**
     * Lays the page out under a transparent status bar with dark icons (notched devices only).
     */
    public static void initStatusBarToLight(Activity activity) {
        StatusBarUtil.initStatusBarToLight(activity);
    }

    /**
     * A light page gets dark status bar icons, a dark one light icons; the other flags are kept.
     */
    public static void changeStatusBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
