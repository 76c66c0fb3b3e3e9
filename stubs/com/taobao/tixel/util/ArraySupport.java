// Stand-in for the Tixel media SDK class com.taobao.tixel.util.ArraySupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.util;

public class ArraySupport {
    public ArraySupport() { }
    public static void toArray(android.graphics.Rect[] p0) {  }
    public static void toArray(android.graphics.Rect[] p0, int[][] p1, java.lang.Runnable p2) {  }
    public static void toArray(android.util.Size[] p0) {  }
    public static void toArray(android.util.Size[] p0, int[][] p1, java.lang.Runnable p2) {  }
}
