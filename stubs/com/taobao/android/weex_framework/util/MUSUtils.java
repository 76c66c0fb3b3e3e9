// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.MUSUtils. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public class MUSUtils {
    public static <T> T castToMUSValue(Object p0) { return null; }
    public static <T> T filterSpecialChars(Object p0) { return null; }
    public static boolean isValueTypeSupported(Object p0) { return false; }
}
