// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.MUSSizeUtil. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class MUSSizeUtil {
    public static <T> T attrFloatRpxToPixel(Object p0) { return null; }
    public static float attrIntRpxToPixel(int p0) { return 0f; }
    public static <T> T attrMUSValueToPixel(Object p0) { return null; }
    public static float px2dipf(android.content.Context p0, int p1) { return 0f; }
    public static <T> T dpToPX(Object p0, int p1) { return null; }
}
