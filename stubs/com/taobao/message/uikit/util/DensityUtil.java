// Stand-in for the message SDK class com.taobao.message.uikit.util.DensityUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

import android.app.Activity;
import android.content.Context;

public class DensityUtil {
    public static int dip2px(Object p0, float p1) { return 0; }
    public static int dip2px(Object p0, int p1) { return 0; }
    public static int dip2px(Activity p0, float p1) { return 0; }
    public static int dip2px(Activity p0, int p1) { return 0; }
    public static int dip2px(Context p0, float p1) { return 0; }
    public static int dip2px(Context p0, int p1) { return 0; }
    public static int getScreenHeight(Activity p0) { return 0; }
    public static Object getScreenHeight(Context p0) { return null; }
    public static int getScreenWidth(Object p0) { return 0; }
    public static int getScreenWidth(Activity p0) { return 0; }
    public static int getScreenWidth(Context p0) { return 0; }
    public static int getUEDWidth() { return 0; }
}
