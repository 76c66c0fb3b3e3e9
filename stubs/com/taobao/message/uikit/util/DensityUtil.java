// Stand-in for the message SDK class com.taobao.message.uikit.util.DensityUtil (outside code, not in the tree):
// dp to px and screen sizes from the context's display metrics.
package com.taobao.message.uikit.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    /** The width, in dp, that the designs are drawn for. */
    private static final int UED_WIDTH = 375;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getUEDWidth() {
        return UED_WIDTH;
    }
}
