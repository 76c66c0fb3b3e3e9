// Stand-in for the APM SDK class ViewUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static long screenHeight;
    public static long screenWidth;

    public static View[] getChildren(ViewGroup viewGroup) {
        return null;
    }

    public static boolean isInVisibleArea(View view, View view2) {
        return false;
    }

    public static boolean inOneActivity(Activity activity, Object value) {
        return false;
    }
}
