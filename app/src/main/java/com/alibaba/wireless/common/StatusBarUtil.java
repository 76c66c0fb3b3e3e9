/*
 * Paints an activity's status bar with a given colour and dark icons, and reads the system status
 * bar height in pixels. setStatusBarColor defers its work through Handler_ and acts only on API 24
 * and later, after isStatusBarEnabled approves the activity.
 */
package com.alibaba.wireless.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.wireless.util.Handler_;

public final class StatusBarUtil {
    /**
     * 启用状态栏
     * @param activity
     * @param statusColor 状态栏背景色
     */
    public static void setStatusBarColor(final Activity activity, final int statusColor) {
        // The window changes run later in a posted Runnable, not during this call, so callers
        // cannot expect the colour to be set when the method returns.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isStatusBarEnabled(activity)) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= 24) {
                    final Window window = activity.getWindow();
                    // setSystemUiVisibility replaces the whole flag set rather than adding to it,
                    // so any other system UI flags on the decor view are dropped here; the light
                    // flag makes the status bar icons dark.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // Without this flag the window does not draw the bar background itself, and
                    // setStatusBarColor has no visible effect.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(statusColor);
                }

            }
        });
    }

    /**
     * Returns true for every context, so the check in setStatusBarColor lets every activity
     * through.
     */
    public static boolean isStatusBarEnabled(Context context) {
        return true;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no such dimen, which leaves the height at
        // 0. Otherwise the dimen is converted to pixels; for example, 24dp at density 3 gives 72.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }
}
