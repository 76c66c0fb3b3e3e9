// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.MUSUtils. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class MUSUtils {
    public static <T> T castToMUSValue(Object p0) { return null; }
    public static <T> T filterSpecialChars(Object p0) { return null; }
    public static <T> T roundIfUnderOne(float p0) { return null; }
}
