// Stand-in for the APM SDK class ViewUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static long screenHeight;
    public static long screenWidth;

    public static View[] getChildren(ViewGroup viewGroup) {
        View[] children = new View[viewGroup.getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = viewGroup.getChildAt(i);
        }
        return children;
    }

    public static boolean isInVisibleArea(View view, View root) {
        if (view == null || root == null) {
            return false;
        }
        android.graphics.Rect r = new android.graphics.Rect();
        return view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0;
    }

    public static boolean inOneActivity(Activity activity, Object view) {
        return view instanceof View && ((View) view).getContext() == activity;
    }
}
