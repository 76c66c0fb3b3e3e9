// Stand-in for the Weex SDK class com.taobao.weex.WXSDKEngine. The engine itself is not here.
package com.taobao.weex;

public class WXSDKEngine {
    public static void addCustomOptions(String p0, String p1) { }
    public static boolean getActivityNavBarSetter() { return false; }
    public static void initialize(android.app.Application p0, com.taobao.weex.InitConfig p1) { }
    public static boolean isInitialized() { return false; }
    public static void registerComponent(String p0, Class p1) { }
    public static void registerComponent(String p0, Class p1, boolean p2) { }
    public static void registerModule(String p0, Class p1) { }
    public static <T> T registerService(String p0, String p1, java.util.Map p2) { return null; }
    public static void reload(android.app.Application p0, boolean p1) { }
    public static void setActivityNavBarSetter(Object p0) { }
}
