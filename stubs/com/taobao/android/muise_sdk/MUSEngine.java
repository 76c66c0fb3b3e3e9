// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSEngine. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSEngine {
    private static final java.util.Map<String, Class> UI_NODES = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<String, String> GLOBAL_CONFIG = new java.util.concurrent.ConcurrentHashMap<>();

    /** Whether the engine finished initializing: the engine is not here, so never. */
    public static boolean isInitDone() { return false; }

    /** Native registrations put off until the engine is ready: none can be made without it. */
    public static void updateDelayedNativeRegister() { }

    /** Takes the screen metrics of the context for layout; kept for the config. */
    public static void updateLayoutParams(android.content.Context context) {
        if (context == null) return;
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        GLOBAL_CONFIG.put("screen_width", String.valueOf(dm.widthPixels));
        GLOBAL_CONFIG.put("screen_height", String.valueOf(dm.heightPixels));
        GLOBAL_CONFIG.put("density", String.valueOf(dm.density));
    }

    public static Class getUINodeClass(String name) { return name == null ? null : UI_NODES.get(name); }

    public static String getGlobalConfig(String key) { return key == null ? null : GLOBAL_CONFIG.get(key); }

    public static void registerUINode(String name, Class nodeClass) { if (name != null && nodeClass != null) UI_NODES.put(name, nodeClass); }
    public static void setUpGlobalConfig(String key, String value) { if (key != null && value != null) GLOBAL_CONFIG.put(key, value); }
}
