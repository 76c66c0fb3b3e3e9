// Stand-in for the APM SDK class ViewUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.utils;

import android.view.View;

public class ViewUtils {
    public static int screenHeight;
    public static long screenWidth;

    public static int[] getAbsLocationInWindow(View view, View view2) {
        return null;
    }

    public static boolean isInVisibleArea(View view, View root) {
        if (view == null || root == null) {
            return false;
        }
        android.graphics.Rect r = new android.graphics.Rect();
        return view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0;
    }

    public static boolean isInVisibleAreaAboveBottom(View view, View view2) {
        return false;
    }

    public static boolean isInVisibleAreaInCenter70(View view, View view2) {
        return false;
    }
}
