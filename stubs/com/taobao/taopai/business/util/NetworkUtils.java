// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.NetworkUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class NetworkUtils {
    public static java.lang.Object NetworkType;
    public NetworkUtils() { }
    public static boolean getNetworkType(java.lang.Object p0) { return false; }
    public static boolean isConnected(android.content.Context p0) { return false; }
    public boolean isWifiConnected(android.content.Context p0) { return false; }
}
