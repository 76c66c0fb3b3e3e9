// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSEngine: the registry of the app's Weex 2
// modules, platform views and JS bridges, kept by name; a module is made for an instance by createModule and called
// through callModule. The engine that would run page scripts is not here.
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.module.MUSModule;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSEngine {
    private static final Map<String, Class> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class> PLATFORM_VIEWS = new ConcurrentHashMap<>();
    private static final Map<String, Object> JS_BRIDGES = new ConcurrentHashMap<>();

    public static void registerModule(String name, Class moduleClass) {
        if (name != null && moduleClass != null) MODULES.put(name, moduleClass);
    }

    public static Class getModuleClass(String name) { return name == null ? null : MODULES.get(name); }

    public static void registerPlatformView(String name, Class viewClass) {
        if (name != null && viewClass != null) PLATFORM_VIEWS.put(name, viewClass);
    }

    public static Class getPlatformViewClass(String name) { return name == null ? null : PLATFORM_VIEWS.get(name); }

    /** Keeps the bridge factory by name and answers the one it replaces. */
    public static Object registerJSBridge(String name, Object factory) {
        return name == null || factory == null ? null : JS_BRIDGES.put(name, factory);
    }

    public static Object getJSBridge(String name) { return name == null ? null : JS_BRIDGES.get(name); }

    /** Makes the module registered under the name for the instance (constructor (String, MUSDKInstance)); null when none. */
    public static MUSModule createModule(String name, MUSDKInstance instance) {
        Class c = getModuleClass(name);
        if (c == null) return null;
        try {
            return (MUSModule) c.getConstructor(String.class, MUSDKInstance.class).newInstance(name, instance);
        } catch (ReflectiveOperationException | ClassCastException e) {
            android.util.Log.w("MUSEngine", "module " + name + " not made: " + e);
            return null;
        }
    }

    /** Calls a method of a module the way a page script would. */
    public static Object callModule(MUSModule module, String method, MUSValue[] args, Object callback) {
        return module == null ? null : module.onDispatchMethod(module, method, args, callback);
    }
}
