// Stand-in for the DinamicX template-rendering SDK class ViewUtils: only what the app calls.
package com.taobao.android.dinamicx.videoc.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    /**
     * Whether at least the given share (0 to 1) of the view's area is on screen; a view that is not
     * shown, or has no size, is not.
     */
    public static boolean calculateViewRectVisiblePercent(View view, float percent) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        long visibleArea = (long) visible.width() * visible.height();
        return visibleArea >= area * percent;
    }
}
