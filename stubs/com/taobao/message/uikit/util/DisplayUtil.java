// Stand-in for the message SDK class com.taobao.message.uikit.util.DisplayUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.widget.ListView;

public class DisplayUtil {
    public static int dip2px(Object p0, int p1) { return 0; }
    public static int dip2px(Activity p0, int p1) { return 0; }
    public static int dip2px(Context p0, int p1) { return 0; }
    public static int dip2px(float p0) { return 0; }
    public static int dip2px(int p0) { return 0; }
    public static Object getActionBarHeight() { return null; }
    public static Object getScreenHeight() { return null; }
    public static int getScreenWidth() { return 0; }
    public static Object getStatusBarHeight(Object p0) { return null; }
    public static Object getStatusBarHeight(Application p0) { return null; }
    public static void getTextBounds(float p0, String p1, Rect p2) { }
    public static void initScreenConfig() { }
    public static void setListViewHeightBasedOnChildren(ListView p0) { }
}
