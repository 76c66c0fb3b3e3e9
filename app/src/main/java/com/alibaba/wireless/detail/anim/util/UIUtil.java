/*
 * Static helpers for view geometry and capture during animations: status, title and navigation bar
 * heights, a view's rectangle in window coordinates, centred scaling of a rectangle, and a bitmap
 * copy of a view.
 */
package com.alibaba.wireless.detail.anim.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class UIUtil {
    /**
     * Shared across all activities once a positive height has been measured.
     */
    private static int sStatusBarHeight = 0;

    public static int getStatusBarHeight(Activity activity) {
        // A zero result, e.g. before the window is laid out, is not cached, so the next call
        // measures again.
        if (sStatusBarHeight <= 0) {
            Rect frame = new Rect();

            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            sStatusBarHeight = frame.top;
        }
        return sStatusBarHeight;
    }

    public static Bitmap getViewScreenshot(View view) {
        if (view == null) {
            return null;
        }
        // The prior drawing-cache flag is saved and restored afterwards, so the caller's setting
        // is unchanged.
        boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap screenshot;
        Bitmap sourceBitmap = view.getDrawingCache();
        if (sourceBitmap != null)
            screenshot = Bitmap.createBitmap(sourceBitmap);
        else
            screenshot = null;
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        return screenshot;
    }

    public static RectF getViewPositionOnWindow(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float left = location[0];
        // Screen y becomes window-relative by subtracting the content view's top. The status bar
        // is subtracted as well only for AppCompatActivity.
        float top = location[1] - getTitleBarHeight(activity);
        if (activity instanceof AppCompatActivity) {
            top -= getStatusBarHeight(activity);
        }
        // Measured size is used, so the view must have been measured or the rectangle collapses to
        // a point.
        float right = left + view.getMeasuredWidth();
        float bottom = top + view.getMeasuredHeight();
        return new RectF(left, top, right, bottom);
    }

    public static RectF getRectWithScale(RectF origin, float scaleX, float scaleY) {
        RectF ret = new RectF();
        float originWidth = origin.right - origin.left;
        float originHeight = origin.bottom - origin.top;
        // Scales about the centre, e.g. left 0, width 100, scaleX 0.5 gives left 25 and right 75.
        ret.left = origin.left + originWidth * (1 - scaleX) / 2f;
        ret.right = ret.left + originWidth * scaleX;
        ret.top = origin.top + originHeight * (1 - scaleY) / 2f;
        ret.bottom = ret.top + originHeight * scaleY;
        return ret;
    }

    public static int getTitleBarHeight(Activity activity) {
        // The content view's top inside the window stands for everything drawn above the content.
        return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    public static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int navBarHeight = 0;
        // Reads the platform's system dimension; returns 0 when the device defines none.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (0 != resourceId) {
            navBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return navBarHeight;
    }
}
