// Stand-in for the DinamicX template-rendering SDK class DXScreenTool: only what the app calls.
package com.taobao.android.pelrito.widget.utils;

public class DXScreenTool {
    public static int ap2px(Object arg0, float arg1) { return 0; }
    public static Object dip2px(android.content.Context arg0, float arg1) { return null; }
    public static int getPx(Object arg0, String arg1, int arg2) { return 0; }
}
