/*
 * Adjusts the status bar of an activity's window. The background colour goes through the platform
 * window API. Dark icons go either through a vendor-specific window flag found by reflection or
 * through the platform light-status-bar flag. Several paths call setSystemUiVisibility, which
 * replaces the whole flag set rather than adding to it, so whichever call runs last decides the
 * final flags; setStatusBarLightMode has to run after setStatusBarColor when both are used.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    private static final String TAG = "StatusBarUtil";

    public static void setTranslucentStatusIfNeed(Activity activity) {
        int color = Color.TRANSPARENT;
        setStatusBarColor(activity, color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Runs only on API 23 and above; on older versions the call changes nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect when the translucent-status flag is cleared and
            // the window draws system bar backgrounds, hence these two flags first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lets the content lay out behind the status bar, so a transparent colour shows the
            // content underneath.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(color);
            // Also makes the navigation bar translucent on every call, whatever colour is passed.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 通过MIUI的setExtraFlags设置状态栏图标为深色或浅色
     * 可以用来判断是否为MIUI用户
     *
     * @param activity 需要设置的activity
     * @param dark     是否使用深色图标
     * @return boolean 成功执行返回true
     */
    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            // The window's runtime class is used so setExtraFlags is looked up on the Window
            // subclass the device actually supplies. If that method, the vendor class or the field
            // is absent, reflection throws and the method returns false before touching any system
            // UI flags.
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                return false;
            }
            // Android 6.0 上同时设置系统的浅色状态栏标志
            try {
                // Only exactly API 23 also gets the platform flag here; on later versions only the
                // vendor flag changes.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    if (dark) {
                        // Replaces all system UI flags, so the LAYOUT_STABLE flag set by
                        // setStatusBarColor is dropped.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag,
                        // including the fullscreen layout flag.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }


    public static int setStatusBarLightMode(Activity activity) {
        // Returns 1 when the reflective path succeeded, and 3 when the platform light-status-bar
        // flag was set on API 23 or later. Returns 0 when nothing was changed, which includes
        // every version below 19.
        int result = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            if (MIUISetStatusBarLightMode(activity, true)) {
                result = 1;
            } else {
                // 设置浅色状态栏（深色图标）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Like the helper, this replaces all system UI flags and drops LAYOUT_STABLE.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    result = 3;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }
}
