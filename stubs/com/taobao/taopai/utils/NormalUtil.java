// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.NormalUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.utils;

public class NormalUtil {
    public NormalUtil() { }
    public boolean isAndroidQ() { return false; }
    public static boolean safeEqualsTo(java.lang.Object p0, java.lang.Object p1) { return false; }
}
