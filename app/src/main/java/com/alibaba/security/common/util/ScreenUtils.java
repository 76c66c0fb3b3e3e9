/*
 * Converts between dp and px using the display density, and reports the screen width and height in
 * pixels. Each public conversion and size method returns 0 for a null context. Otherwise it reads
 * a fresh DisplayMetrics through getDisplayMetrics, which queries the default display of the
 * application context's WindowManager.
 */
package com.alibaba.security.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 工具类
 * 屏幕相关工具
 *
 */
public class ScreenUtils {
    static {
        Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
    }

    /**
     * dp转px
     *
     * @param context 上下文环境
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(Context context, int dpValue) {
        if (context == null) {
            return 0;
        }

        float scale = 0F;
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (displayMetrics != null) {
            scale = displayMetrics.density;
        }

        // Adding 0.5 before truncating rounds to the nearest value for non-negative inputs: at
        // density 2.75, 10 dp gives 27.5 + 0.5, which truncates to 28 px. Without metrics, scale
        // stays 0 and the result is 0.
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * px转dp
     *
     * @param context 上下文环境
     * @param pxValue px值
     * @return dp值
     */
    public static int px2dp(Context context, int pxValue) {
        if (context == null) {
            return 0;
        }

        float scale = 0F;
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (displayMetrics != null) {
            scale = displayMetrics.density;
        }

        // The same rounding in reverse: at density 2.75, 28 px gives about 10.18 + 0.5, which
        // truncates to 10 dp.
        return (int) (pxValue / scale + 0.5F);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文环境
     * @return 宽像素值
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        int screenWidth = 0;
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (displayMetrics != null) {
            screenWidth = displayMetrics.widthPixels;
        }

        return screenWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文环境
     * @return 长像素值
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        int screenHeight = 0;
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (displayMetrics != null) {
            screenHeight = displayMetrics.heightPixels;
        }

        return screenHeight;
    }

    /**
     * 获取屏幕信息对象
     *
     * @param context 上下文环境
     * @return 屏幕信息
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // The context is dereferenced without a null check, so callers must pass a non-null one,
        // as the other methods here do.
        WindowManager windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }

        // A new DisplayMetrics is filled on each call, so results reflect the display at the time
        // of the call and nothing is cached.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

}
