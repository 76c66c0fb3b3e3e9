package com.alibaba.wireless.util;

/** Screen size, status bar and dp/px; the same as {@link DisplayUtil}, under the name some callers use. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(float dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    public static int dpToPx(float dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    public static int getScreenWidth() {
        return DisplayUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DisplayUtil.getScreenHeight();
    }

    public static int getStatusBarHeight() {
        return DisplayUtil.getStatusBarHeight();
    }
}
