// Stand-in for the Weex SDK class com.taobao.weex.utils.WXViewUtils. The engine itself is not here.
package com.taobao.weex.utils;

public class WXViewUtils {
    public static <T> T dip2px(int p0) { return null; }
    public static <T> T getRealPxByWidth(float p0, int p1) { return null; }
    public static <T> T getRealPxByWidth(int p0) { return null; }
    public static boolean onScreenArea(boolean p0) { return false; }
}
