// Stand-in for the Tixel media SDK class com.taobao.tixel.graphics.OrientationSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.graphics;

public class OrientationSupport {
    public OrientationSupport() { }
    public static java.lang.Object getOrientationByRotation(int p0) { return null; }
    public static int getRotationBeforeHorizontalFlip(int p0) { return 0; }
    public static boolean isMirrored(int p0) { return false; }
    public static void relativize(java.lang.Object p0, int p1) {  }
    public int rotate(int p0, int p1) { return 0; }
    public static boolean shouldSwapWidthAndHeight(int p0) { return false; }
}
