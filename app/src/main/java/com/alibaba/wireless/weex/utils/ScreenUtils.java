package com.alibaba.wireless.weex.utils;

import android.content.Context;
import android.content.res.Resources;

/** Screen size, status bar height and dp/px for weex pages, from the context's resources. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static Resources res(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = res(context);
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Context context) {
        return res(context).getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return res(context).getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * res(context).getDisplayMetrics().density + 0.5f);
    }
}
