// Stand-in for the DinamicX template-rendering SDK class ExposeUtils: only what the app calls.
// How much of a list item's view shows on screen (as a share of its area, 0 to 1), and the expose log.
package com.taobao.android.dinamicx.widget.recycler.expose;

public class ExposeUtils {
    private static final String TAG = "ExposeUtils";

    public static void loge(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    /** Whether some of the view shows, and at least percent of it. */
    public static boolean calculateViewRectVisiblePercent(android.view.View view, float percent) {
        float shown = visibleShare(view);
        return shown > 0f && shown >= percent;
    }

    /** Whether less than percent of the view shows (a missing view shows nothing). */
    public static boolean calculateViewRectVisibleLessThanPercent(android.view.View view, float percent) {
        return visibleShare(view) < percent;
    }

    private static float visibleShare(android.view.View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0f;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        return (rect.width() * (float) rect.height()) / (view.getWidth() * (float) view.getHeight());
    }
}
