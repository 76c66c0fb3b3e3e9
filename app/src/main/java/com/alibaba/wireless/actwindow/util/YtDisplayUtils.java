/*
 * Screen-size and unit-conversion helpers. The real width and height share a two-slot static
 * cache, filled per orientation from the default display's real size, with ScreenTool as the
 * fallback. dipToPixel scales by display density with rounding. ap turns a number string into an
 * "ap" dimension that ScreenTool resolves against the application.
 */
package com.alibaba.wireless.actwindow.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.property.ScreenTool;

public class YtDisplayUtils {
    private static transient ISurgeon $surgeonFlag;

    // Cached real screen sizes: index 0 portrait, index 1 otherwise
    private static final Point[] sRealSizes = new Point[2];

    /**
     * The real size is cached per orientation on first use and never refreshed. A cached width of
     * 0 or less falls back to ScreenTool.
     */
    public static int getScreenRealWidth(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{context});
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            int index = orientation == 1 ? 0 : 1;
            Point point = sRealSizes[index];
            if (point == null) {
                // Two concurrent first calls may both measure and write this slot, and the later
                // write replaces the earlier one.
                WindowManager wm = (WindowManager) context.getSystemService("window");
                Display display = wm.getDefaultDisplay();
                Point sizeInner = new Point();
                // The size is read through a wrapper class that shares Display's simple name. The
                // Point is cached even if it stays at zero, and the x > 0 check below then defers
                // to ScreenTool on every call.
                com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, sizeInner);
                sRealSizes[index] = sizeInner;
            }

            return sRealSizes[index] != null && sRealSizes[index].x > 0 ? sRealSizes[index].x : ScreenTool.getScreenWidth(context);
        }
    }

    /**
     * Shares the per-orientation cache with getScreenRealWidth, reading y; a height of 0 or less
     * falls back to ScreenTool.
     */
    public static int getScreenRealHeight(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{context});
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            int index = orientation == 1 ? 0 : 1;
            Point point = sRealSizes[index];
            // Filling the slot here also serves later getScreenRealWidth calls in the same
            // orientation.
            if (point == null) {
                WindowManager wm = (WindowManager) context.getSystemService("window");
                Display display = wm.getDefaultDisplay();
                Point sizeInner = new Point();
                com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, sizeInner);
                sRealSizes[index] = sizeInner;
            }

            return sRealSizes[index] != null && sRealSizes[index].y > 0 ? sRealSizes[index].y : ScreenTool.getScreenHeight(context);
        }
    }

    public static int dipToPixel(Context context, float dip) {
        ISurgeon surgeon = $surgeonFlag;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dip at
        // density 2.75 gives 27.5 + 0.5, which is 28 px. For negative input the sum truncates
        // toward zero, so -10 dip gives -27.
        return InstrumentAPI.support(surgeon, "3") ? (Integer) surgeon.surgeon$dispatch("3", new Object[]{context, dip}) : (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int ap(String ap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{ap});
        } else {
            // Appending the suffix turns "12" into "12ap" before ScreenTool converts it, and null
            // input becomes "nullap". The value 0 is passed as ScreenTool's third argument.
            ap = ap + "ap";
            return ScreenTool.getPx(AppUtil.getApplication(), ap, 0);
        }
    }
}
