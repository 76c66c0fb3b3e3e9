/*
 * Reads the default display's width or height in pixels from the system WindowManager as a float,
 * returning 0 when that service lookup gives null.
 */
package com.alibaba.wireless.home.utils;

import android.content.Context;
import android.view.WindowManager;

public class WindowUtil {

    @SuppressWarnings("deprecation")
    public static float getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return (float) wm.getDefaultDisplay().getWidth();
        }
        // A zero result only means no WindowManager was returned, so callers scaling or dividing
        // by it should check first.
        return 0f;
    }

    @SuppressWarnings("deprecation")
    public static float getWindowHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return (float) wm.getDefaultDisplay().getHeight();
        }
        return 0f;
    }

}
