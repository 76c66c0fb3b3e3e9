package com.alibaba.wireless.dynamic.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

/** View helpers of the dynamic engine: design sizes to pixels, backgrounds, view ids. */
public final class NDViewUtils {

    private NDViewUtils() {
    }

    /**
     * A size given for a page viewPortWidth wide (for example 750) in pixels of this screen's
     * width; a positive size is never less than one pixel.
     */
    public static float getRealSubPxByWidth(float size, int viewPortWidth) {
        if (viewPortWidth <= 0) {
            return size;
        }
        float px = size * Resources.getSystem().getDisplayMetrics().widthPixels / viewPortWidth;
        return size > 0 && px < 1 ? 1 : px;
    }

    public static void setBackGround(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /** A view id not used by any resource. */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
