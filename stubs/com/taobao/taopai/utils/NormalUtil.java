// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.NormalUtil: small checks (Android 10 or later;
// equality that allows nulls).
package com.taobao.taopai.utils;

public class NormalUtil {
    private NormalUtil() { }

    public static boolean isAndroidQ() { return android.os.Build.VERSION.SDK_INT >= 29; }

    public static boolean safeEqualsTo(Object a, Object b) { return java.util.Objects.equals(a, b); }
}
