/*
 * Lets an activity lay out under a status bar of a given color and chooses light or dark status
 * bar icons; it does nothing when the activity has no window.
 */
package com.alibaba.wireless.detail_dx.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * ImmersiveUtil
 * Description: 沉浸式工具类
 */
public class ImmersiveUtil {
    public static void fullScreen(Activity activity, boolean enable, int viewBlackColor) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Starts from the current flags so that bits other than the light status bar flag are
        // kept.
        int systemUiFlags = decorView.getSystemUiVisibility();
        int flags;
        // enable drops the light status bar icons, otherwise they are turned on
        if (enable) {
            flags = systemUiFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags = systemUiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The window has to draw system bar backgrounds for the status bar color set next to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(viewBlackColor);
    }

}
