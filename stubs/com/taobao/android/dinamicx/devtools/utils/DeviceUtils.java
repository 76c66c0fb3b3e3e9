// Stand-in for the DinamicX template-rendering SDK class DeviceUtils: only what the app calls.
package com.taobao.android.dinamicx.devtools.utils;

public class DeviceUtils {
    public static String getAppName(android.content.Context arg0) { return null; }
    public static String getAppVersion(android.content.Context arg0) { return null; }
    public static String getDeviceModel() { return null; }
    public static String getOSType() { return null; }
    public static String getOSVersion() { return null; }
    public static String getPackageName(android.content.Context arg0) { return null; }
}
