// Stand-in for the TaoRecorder SDK class com.taobao.taorecorder.util.SystemUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taorecorder.util;

public class SystemUtil {
    public SystemUtil() { }
    public static boolean isArmV7CpuType() { return false; }
    public static boolean isErrorAnimationMobile() { return false; }
    public static boolean isLowPhone(java.lang.Object p0) { return false; }
    public static boolean isSpecialMobileType() { return false; }
}
