// Stand-in for the Weex SDK class com.taobao.weex.WXSDKEngine. The Weex engine is not here: initializing records the options, and the app's own modules, components and
// services register (kept by name here) without any script ever running them.
package com.taobao.weex;

import android.app.Application;
import android.util.Log;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final String TAG = "WXSDKEngine";
    private static final Map<String, Class> MODULES = new LinkedHashMap<>();
    private static final Map<String, Class> COMPONENTS = new LinkedHashMap<>();
    private static final Map<String, String> SERVICES = new LinkedHashMap<>();
    private static final Map<String, String> CUSTOM_OPTIONS = new LinkedHashMap<>();
    private static volatile boolean initialized;
    private static IActivityNavBarSetter navBarSetter;

    public static void initialize(Application application, InitConfig config) {
        initialized = true;
        Log.i(TAG, "initialize: the Weex engine is absent here; modules and components are only registered");
    }

    public static boolean isInitialized() { return initialized; }

    public static void reload(Application application, boolean remoteDebug) {
        Log.i(TAG, "reload (remoteDebug=" + remoteDebug + "): no engine to reload");
    }

    public static void addCustomOptions(String key, String value) { CUSTOM_OPTIONS.put(key, value); }

    public static Map<String, String> getCustomOptions() { return CUSTOM_OPTIONS; }

    public static boolean registerModule(String name, Class moduleClass) {
        if (name == null || moduleClass == null) return false;
        MODULES.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class componentClass) {
        return registerComponent(type, componentClass, true);
    }

    public static boolean registerComponent(String type, Class componentClass, boolean appendTree) {
        if (type == null || componentClass == null) return false;
        COMPONENTS.put(type, componentClass);
        return true;
    }

    public static boolean registerService(String name, String serviceScript, Map options) {
        if (name == null) return false;
        SERVICES.put(name, serviceScript);
        return true;
    }

    /** The module class registered under a name, or null. */
    public static Class getModuleClass(String name) { return MODULES.get(name); }

    /** The component class registered under a type, or null. */
    public static Class getComponentClass(String type) { return COMPONENTS.get(type); }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) { navBarSetter = setter; }

    public static IActivityNavBarSetter getActivityNavBarSetter() { return navBarSetter; }
}
