// Stand-in for the TaoRecorder SDK class com.taobao.taorecorder.util.NetWorkUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taorecorder.util;

public class NetWorkUtil {
    public NetWorkUtil() { }
    public static boolean isWiFiActive(java.lang.Object p0) { return false; }
}
