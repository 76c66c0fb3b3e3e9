// Stand-in for the outside class QUI (com.taobao.qui, not served): the QUI kit's display helpers: dp and sp to pixels, the status bar height (the platform's
// status_bar_height dimen), the screen size (as a QUI holding the width in x and height in y) and whether the screen is a tablet's (smallest width 600dp or more).
package com.taobao.qui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class QUI {
    public int x;
    public int y;

    public QUI() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static QUI getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        QUI size = new QUI();
        size.x = dm.widthPixels;
        size.y = dm.heightPixels;
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isTabletDevice(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
