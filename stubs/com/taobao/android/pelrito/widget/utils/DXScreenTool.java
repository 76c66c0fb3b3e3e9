// Stand-in for the DinamicX template-rendering SDK class DXScreenTool: only what the app calls.
package com.taobao.android.pelrito.widget.utils;

public class DXScreenTool {
    public static int ap2px(Object arg0, float arg1) { return 0; }
    public static Object dip2px(android.content.Context arg0, float arg1) { return null; }
    public static int getPx(Object arg0, String arg1, int arg2) { return 0; }
    /** Width spec for a template laid out across the screen: exactly the screen width. */
    public static int getDefaultWidthSpec() {
        int width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        return android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY);
    }
    /** Height spec for a template: as tall as its content. */
    public static int getDefaultHeightSpec() {
        return android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
    }
}
