// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSEngine. The engine itself is not here.
package com.taobao.android.weex_framework;

public class MUSEngine {
    public static <T> T registerJSBridge(String p0, Object p1) { return null; }
    public static void registerModule(String p0, Class p1) { }
    public static void registerPlatformView(String p0, Class p1) { }
}
