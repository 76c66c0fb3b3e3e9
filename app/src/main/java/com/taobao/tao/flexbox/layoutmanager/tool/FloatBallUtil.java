/*
 * Builds WindowManager.LayoutParams for floating windows: getLayoutParams gives a wrap-content
 * overlay anchored top-left, and getStatusBarLayoutParams gives a zero-size one. Both pick the
 * window type the same way. An Activity context gets an in-app TYPE_APPLICATION window, and any
 * other context gets a system overlay type chosen by SDK level. Callers then override size and
 * gravity as needed.
 */
package com.taobao.tao.flexbox.layoutmanager.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatBallUtil {
    public static boolean inSingleActivity = false;
    /**
     * @param activityContext the activity context to create float window
     * @return the window params
     */
    public static WindowManager.LayoutParams getLayoutParams(Context activityContext) {
        // Defaults to a non-focusable window, so key events and the soft keyboard stay with the
        // window underneath.
        return getLayoutParams(activityContext,false);
    }
    public static WindowManager.LayoutParams getLayoutParams(Context activityContext,boolean isFocus) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window reports touches outside itself, may extend past the screen edges, and lets
        // outside touches pass to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        if (isFocus) {
            // Clearing only this bit makes the window focusable and keeps the other three flags.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // A null context fails the instanceof test on its own and falls into the system overlay
        // branch.
        if (activityContext != null && activityContext instanceof Activity) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            // Example: on SDK 23 a device whose manufacturer string does not match the checked
            // name gets TYPE_TOAST, while a matching one gets TYPE_PHONE.
            if(Build.VERSION.SDK_INT < 19) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if(Build.VERSION.SDK_INT < 25){
                // Xiaomi devices get TYPE_PHONE, others TYPE_TOAST
                if ("Xiaomi".equalsIgnoreCase(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMANUFACTURER())) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }  else if(Build.VERSION.SDK_INT < 26){
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                // From API 26, TYPE_APPLICATION_OVERLAY is the platform's required type for
                // overlay windows of ordinary apps.
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        // A translucent pixel format keeps semi-transparent content blended over the app.
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    /**
     * Unlike getLayoutParams, this has no outside-touch or no-limits flag, no manufacturer branch
     * and no explicit pixel format.
     */
    public static WindowManager.LayoutParams getStatusBarLayoutParams(Context activityContext) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Zero width and height make the window take no visible space.
        layoutParams.width = 0;
        layoutParams.height = 0;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        if (activityContext != null && activityContext instanceof Activity) {
            //子窗口
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            //Android 系统窗口
            if(Build.VERSION.SDK_INT < 19) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if(Build.VERSION.SDK_INT < 25){
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if(Build.VERSION.SDK_INT < 26){
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

        }
        return layoutParams;
    }


}
