// Stand-in for the Weex SDK class com.taobao.weex.WXEnvironment. The engine itself is not here.
package com.taobao.weex;

public class WXEnvironment {
    /** Whether the JS framework of the engine is up; no engine is here, so it never is. */
    public static boolean JsFrameworkInit;
    /** Pages are kept in portrait when set. */
    public static boolean SETTING_FORCE_VERTICAL_SCREEN = false;
    public static final String WXSDK_VERSION = "WXSDK_VERSION";
    public static void addCustomOptions(String p0, String p1) { }
    public static <T> T getApplication() { return null; }
    public static <T> T getConfig() { return null; }
    public static boolean isApkDebugable() { return false; }
    public static boolean isCPUSupport() { return false; }
    public static boolean isSupport() { return false; }
    public static Object sApplication;
    public static Object sRemoteDebugProxyUrl;
    public static Object sSDKInitExecuteTime;
    public static Object sSDKInitInvokeTime;
    public static Object sSDKInitTime;
}
