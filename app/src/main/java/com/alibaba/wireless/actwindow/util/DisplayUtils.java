/*
 * Gives the full physical screen width and height, caching one measured size per orientation and
 * falling back to ScreenTool when the measured value is not positive.
 */
package com.alibaba.wireless.actwindow.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.taobao.android.dinamic.property.ScreenTool;

public class DisplayUtils {

    /**
     * Slot 0 holds the portrait size and slot 1 any other orientation; both methods fill and read
     * the same slots, so the first call in an orientation measures both dimensions.
     */
    private static Point[] sRealSizes = new Point[2];

    public static int getScreenRealWidth(Context context) {
        int index = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        // Measured only once per orientation for the life of the process, so a later display
        // change is not picked up.
        if (sRealSizes[index] == null) {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, size);
            sRealSizes[index] = size;
        }
        // If the measured x is 0, that Point stays cached, and every later call in this
        // orientation uses the ScreenTool width.
        return sRealSizes[index] == null || sRealSizes[index].x <= 0 ? ScreenTool.getScreenWidth(context) : sRealSizes[index].x;
    }

    public static int getScreenRealHeight(Context context) {
        int index = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (sRealSizes[index] == null) {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, size);
            sRealSizes[index] = size;
        }
        return sRealSizes[index] == null || sRealSizes[index].y <= 0 ? ScreenTool.getScreenHeight(context) : sRealSizes[index].y;
    }

}
