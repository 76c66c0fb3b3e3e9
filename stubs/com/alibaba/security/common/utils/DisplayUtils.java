// Stand-in for the security client SDK (com.alibaba.security) class DisplayUtils: the screen's width and the face
// circle's place on it, on the SDK's 750 x 1334 design (diameter 540, centre at height 498, as FaceLivenessLayout
// places it), and the screen brightness, which is left as it is here.
package com.alibaba.security.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayCenterY(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels * 498 / 1334;
    }

    public static int getDisplayCircleRadius(Context context) {
        return getWidth(context) * 540 / 750 / 2;
    }

    public static void setScreenBrightness(android.app.Activity p0, int p1) {
        
    }
}
