package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the WindVane class WVPluginManager: the process-wide registry of bridge plugins by
// name (a plugin class, or a factory object whose instance is used as it is), and of aliases.
public class WVPluginManager {
    private static final String TAG = "WVPluginManager";
    private static final Map<String, Object> PLUGINS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ALIASES = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin) {
        registerPlugin(name, plugin, true);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean useSelfClassLoader) {
        if (name != null && plugin != null) {
            PLUGINS.put(name, plugin);
        }
    }

    public static void registerPlugin(String name, Object pluginOrFactory) {
        if (name != null && pluginOrFactory != null) {
            PLUGINS.put(name, pluginOrFactory);
        }
    }

    public static void unregisterPlugin(String name) {
        PLUGINS.remove(name);
    }

    public static void registerAlias(String aliasName, String aliasMethod, String originalName, String originalMethod) {
        Map<String, String> target = new HashMap<>();
        target.put("name", originalName);
        target.put("method", originalMethod);
        ALIASES.put(aliasName + "::" + aliasMethod, target);
    }

    /** The plugin and method an alias stands for, or null when the name is no alias. */
    public static Map<String, String> getOriginalPlugin(String aliasName, String aliasMethod) {
        return ALIASES.get(aliasName + "::" + aliasMethod);
    }

    /** A new instance of the plugin registered under the name, initialised for the page; null if none. */
    public static Object createPlugin(String name, Context context, IWVWebView webView) {
        Object registered = name == null ? null : PLUGINS.get(name);
        if (registered == null) {
            return null;
        }
        Object plugin = registered;
        if (registered instanceof Class) {
            try {
                plugin = ((Class<?>) registered).newInstance();
            } catch (Exception e) {
                Log.w(TAG, "plugin " + name + " could not be created", e);
                return null;
            }
        }
        if (plugin instanceof WVApiPlugin) {
            ((WVApiPlugin) plugin).initialize(context, webView);
        }
        return plugin;
    }
}
