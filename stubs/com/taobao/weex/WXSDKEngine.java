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
        WXSDKManager.getInstance().setInitConfig(config);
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

    /** Registers the holder's component class under each of the names. */
    public static boolean registerComponent(com.taobao.weex.ui.SimpleComponentHolder holder, boolean appendTree, String... names) {
        if (holder == null || holder.getComponentClass() == null || names == null) return false;
        boolean any = false;
        for (String n : names) any |= registerComponent(n, holder.getComponentClass(), appendTree);
        return any;
    }

    /** Makes the module registered under the name for the instance; null when none is or it cannot be made. */
    public static com.taobao.weex.common.WXModule createModule(String name, WXSDKInstance instance) {
        Class c = getModuleClass(name);
        if (c == null) return null;
        try {
            com.taobao.weex.common.WXModule m = (com.taobao.weex.common.WXModule) c.getDeclaredConstructor().newInstance();
            m.mWXSDKInstance = instance;
            return m;
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "module " + name + " not made: " + e);
            return null;
        }
    }

    /** Calls a method of a module by name with the arguments, as a page script would; answers its result. */
    public static Object callModuleMethod(Object module, String method, Object... args) {
        if (module == null || method == null) return null;
        int n = args == null ? 0 : args.length;
        for (java.lang.reflect.Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterTypes().length != n) continue;
            try {
                return m.invoke(module, args);
            } catch (IllegalArgumentException e) {
                // another overload may take these arguments
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "module method " + method + " failed: " + e);
                return null;
            }
        }
        Log.w(TAG, "module " + module.getClass().getName() + " has no method " + method + " taking " + n + " arguments");
        return null;
    }

    /** Answers a script callback of an instance: there is no script engine, so it is logged. */
    public static void callback(String instanceId, String callbackId, Map<String, Object> data) {
        Log.i(TAG, "callback " + callbackId + " of instance " + instanceId + ": no script engine to receive it");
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
