// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.SizeUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class SizeUtils {
    public SizeUtils() { }
    public static int[] guardedGetClosestSizeByRatio(int[][] p0, int[] p1, float p2) { return null; }
    public static boolean isSameRatio(int[] p0, float p1) { return false; }
}
