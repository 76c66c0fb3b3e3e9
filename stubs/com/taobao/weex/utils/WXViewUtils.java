// Stand-in for the Weex SDK class com.taobao.weex.utils.WXViewUtils: lengths in viewport units and dp as screen pixels, and the on-screen test. The engine itself is not here.
package com.taobao.weex.utils;

public class WXViewUtils {
    /** The viewport width a page is laid out for when it gives none. */
    public static final int DEFAULT_VIEWPORT_WIDTH = 750;

    /**
     * A length in viewport units as device pixels, unrounded: scaled by the screen width over the
     * viewport width (750 when none is given).
     */
    public static float getRealSubPxByWidth(float value, int viewportWidth) {
        int vp = viewportWidth > 0 ? viewportWidth : DEFAULT_VIEWPORT_WIDTH;
        int screen = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        return value * screen / vp;
    }
    /** Density-independent pixels to pixels on this screen, rounded. */
    @SuppressWarnings("unchecked")
    public static <T> T dip2px(int p0) { return (T) Integer.valueOf(Math.round(p0 * android.content.res.Resources.getSystem().getDisplayMetrics().density)); }
    /** A length in viewport units as whole device pixels (see getRealSubPxByWidth). */
    public static float getRealPxByWidth(float value, int viewportWidth) {
        return Math.round(getRealSubPxByWidth(value, viewportWidth));
    }
    /** The same for a page laid out for the default viewport width. */
    public static float getRealPxByWidth(float value) {
        return getRealPxByWidth(value, DEFAULT_VIEWPORT_WIDTH);
    }
    /** Whether some part of view is shown inside its window. */
    public static boolean onScreenArea(android.view.View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }
}
