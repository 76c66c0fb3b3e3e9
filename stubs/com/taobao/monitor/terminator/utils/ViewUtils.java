// Stand-in for the APM SDK class ViewUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.utils;

import android.view.View;

public class ViewUtils {
    public static int screenHeight = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    public static int screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;

    // Where the view is, relative to the root view.
    public static int[] getAbsLocationInWindow(View view, View root) {
        int[] v = new int[2];
        int[] r = new int[2];
        view.getLocationInWindow(v);
        if (root != null) {
            root.getLocationInWindow(r);
        }
        return new int[]{v[0] - r[0], v[1] - r[1]};
    }

    public static boolean isInVisibleArea(View view, View root) {
        if (view == null || root == null) {
            return false;
        }
        android.graphics.Rect r = new android.graphics.Rect();
        return view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0;
    }

    // Whether some of the view is inside the root, above its bottom edge.
    public static boolean isInVisibleAreaAboveBottom(View view, View root) {
        if (view == null || root == null) {
            return false;
        }
        int top = getAbsLocationInWindow(view, root)[1];
        return top < root.getHeight() && top + view.getHeight() > 0;
    }

    // Whether the view's centre lies in the middle 70% of the root's height.
    public static boolean isInVisibleAreaInCenter70(View view, View root) {
        if (view == null || root == null) {
            return false;
        }
        int centre = getAbsLocationInWindow(view, root)[1] + view.getHeight() / 2;
        int h = root.getHeight();
        return centre >= h * 0.15f && centre <= h * 0.85f;
    }
}
