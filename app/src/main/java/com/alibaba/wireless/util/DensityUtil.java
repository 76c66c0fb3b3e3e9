package com.alibaba.wireless.util;

/** dp/px conversion and screen size; the same as {@link DisplayUtil}, under the name some callers use. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dipToPixel(float dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    public static int dip2px(float dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    public static int dpToPx(float dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    public static int dipToPx(float dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    public static int getScreenWidth() {
        return DisplayUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DisplayUtil.getScreenHeight();
    }

    public static int dp2px(float dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    public static int dp(float dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    /** Pixels back to dp, rounded. */
    public static int pxToDp(int px) {
        return DisplayUtil.pixelToDip(px);
    }

    public static int screenWidth() {
        return DisplayUtil.getScreenWidth();
    }

    public static int getStatusBarHeight() {
        return DisplayUtil.getStatusBarHeight();
    }
}
