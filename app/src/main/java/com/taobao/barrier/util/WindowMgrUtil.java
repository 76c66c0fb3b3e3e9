/*
 * Adds, moves and removes floating overlay views through a WindowManager cached statically from
 * the first context seen. Callers add with showOverlay, reposition with updateOverlay and remove
 * with closeOverlay, using the same View object. The short overloads default to full screen, a
 * system-alert window type, no extra flags and top-left gravity.
 */
package com.taobao.barrier.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class WindowMgrUtil {
    private static WindowManager sWindowManager;

    public static void showOverlay(Context context, View overlay) {
        showOverlay(context,overlay,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,0);
    }

    public static void showOverlay(Context context, View overlay, int width, int height, int flags) {
       showOverlay(context,WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,overlay,width,height,flags,Gravity.TOP | Gravity.LEFT);
    }

    public static void showOverlay(Context context, int type, View overlay, int width, int height, int flags,
            int gravity) {
        WindowManager.LayoutParams lp =
                new WindowManager.LayoutParams();

        lp.type = type;

        // The caller's flags are kept, and hardware acceleration plus FLAG_ALT_FOCUSABLE_IM are
        // always added.
        lp.flags =
                flags
                |WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                |WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        ;

        // TRANSLUCENT lets the overlay's transparent pixels show what lies beneath.
        lp.format = PixelFormat.TRANSLUCENT;

        lp.width = width;
        lp.height = height;
        // With TOP|LEFT gravity, the x and y values set later in updateOverlay are offsets from
        // the top-left corner.
        lp.gravity = gravity;

        ensureInstance(context);
        sWindowManager.addView(overlay,lp);
    }

    public static void closeOverlay(Context context, View overlay) {
        ensureInstance(context);
        sWindowManager.removeView(overlay);
    }

    private static void ensureInstance(Context context){
        if (sWindowManager == null) {
            sWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        }
    }
    /**
     * @param x in pixel
     * @param y in pixel
     */
    public static void updateOverlay(Context context, View overlay, int x, int y) {
        if (null != overlay) {
            // The cast holds only for a view added through showOverlay, whose params are
            // WindowManager.LayoutParams.
            WindowManager.LayoutParams lp =
                    (WindowManager.LayoutParams)overlay.getLayoutParams();

            lp.x = x;
            lp.y = y;

            ensureInstance(context);
            sWindowManager.updateViewLayout(overlay, lp);
        }
    }
}
