/*
 * Picks the window type for a floating window: the overlay type when the app may draw over other
 * apps, otherwise the application-panel type.
 */
package com.alibaba.wireless.divine_imagesearch.capture.util;

import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 权限帮助类
 */
public class PermissionUtil {
    // 系统窗口管理权限
    public static final int TYPE_APPLICATION_OVERLAY;

    static {
        TYPE_APPLICATION_OVERLAY = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    // 窗口不获取焦点
    public static final int FLAG_NOT_FOCUSABLE = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    public static int getFloatWindowPermissionType(Context ctx) {
        // canDrawOverlays reports whether draw-over-other-apps access is granted to ctx's app.
        if (Settings.canDrawOverlays(ctx)) {
            return TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        }
    }
}
