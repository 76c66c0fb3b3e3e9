// Stand-in for the Taopai short-video SDK class com.taobao.taopai.util.ArrayUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.util;

public class ArrayUtil {
    public ArrayUtil() { }
    public static boolean contains(int[] p0, int p1) { return false; }
    public static boolean containsAny(int[] p0, int p1, int p2, int p3, int p4) { return false; }
    public static int indexOfByIdentity(int[][] p0, int[] p1) { return 0; }
}
