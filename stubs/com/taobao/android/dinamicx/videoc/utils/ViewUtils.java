// Stand-in for the DinamicX template-rendering SDK class ViewUtils: only what the app calls.
package com.taobao.android.dinamicx.videoc.utils;

public class ViewUtils {
    public static boolean calculateViewRectVisiblePercent(android.view.View arg0, float arg1) { return false; }
}
