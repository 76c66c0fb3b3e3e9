// Stand-in for the message SDK class com.taobao.message.uikit.util.DisplayUtil (outside code, not in the tree):
// dp to px, screen and bar sizes, text bounds, from the application's resources.
package com.taobao.message.uikit.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DisplayUtil {

    private static Resources res(Context context) {
        return (context != null ? context : ActivityThread.currentApplication()).getResources();
    }

    /** A width-based size (String or Integer) in real pixels, rounded; -1 for null or another type. */
    public static int getRealPx(Object value) {
        if (value == null) {
            return -1;
        }
        try {
            return Math.round(com.taobao.message.container.dynamic.util.SizeUtil.getRealPxByWidth(value instanceof String ? Integer.valueOf((String) value) : (Integer) value));
        } catch (Exception e) {
            return -1;
        }
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * res(context).getDisplayMetrics().density + 0.5f);
    }

    /** Pixels in the 750-wide design units of Weex pages: px * 750 / the screen width in pixels. */
    public static int px2w750(Context context, int px) {
        return Math.round(px * 750f / context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int getScreenWidth() {
        return res(null).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res(null).getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources r = res(context);
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight() {
        Context context = ActivityThread.currentApplication();
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, res(context).getDisplayMetrics());
        }
        return 0;
    }

    /** Nothing to read ahead: the sizes come from the display metrics when asked. */
    public static void initScreenConfig() {
    }

    public static void getTextBounds(float textSizePx, String text, Rect bounds) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    /** Sets the list's height to the sum of its rows, so it does not scroll inside a scrolling parent. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
