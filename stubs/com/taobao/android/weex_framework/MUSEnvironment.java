// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSEnvironment. The engine itself is not here.
package com.taobao.android.weex_framework;

public class MUSEnvironment {
    public static <T> T getApplication() { return null; }
    public static <T> T getConfig() { return null; }
    public static String getConfig(String p0, String p1) { return null; }
    private static final java.util.Map<String, String> WX_CONFIG = new java.util.concurrent.ConcurrentHashMap<>();
    /** The environment values pages read (user agent, app name ...), as the app sets them. */
    public static java.util.Map<String, String> getWXConfig() { return WX_CONFIG; }
    public static <T> T getWXConfig(String p0) { return null; }
    public static boolean isDebuggable() { return false; }
    public static Object sApp;
}
