// Stand-in for the Taopai short-video SDK class com.taobao.taopai.util.ArrayUtil: written from the app's call sites; membership tests on int arrays.
package com.taobao.taopai.util;

public class ArrayUtil {
    public ArrayUtil() { }
    public static boolean contains(int[] p0, int p1) {
        if (p0 == null) return false;
        for (int v : p0) if (v == p1) return true;
        return false;
    }
    public static boolean containsAny(int[] p0, int p1, int p2, int p3, int p4) { return contains(p0, p1) || contains(p0, p2) || contains(p0, p3) || contains(p0, p4); }
    /** The index of the very array p1 (the same object) in p0, -1 when it isn't there. */
    public static int indexOfByIdentity(int[][] p0, int[] p1) {
        for (int i = 0; p0 != null && i < p0.length; i++) if (p0[i] == p1) return i;
        return -1;
    }
}
