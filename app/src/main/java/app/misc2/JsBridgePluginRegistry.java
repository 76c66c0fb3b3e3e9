/*
 * Singleton registry that reads plugin keys and class names from the asset
 * aliwvjsbridge.properties, instantiates each class and registers it with WVPluginManager under
 * its key. Instances and classes are cached in two maps keyed by property name, and the instance
 * map is returned to callers.
 */
package app.misc2;

import android.util.Log;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.util.AppUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 注册JsBridge插件实例
 *
 */
public final class JsBridgePluginRegistry {
    public static volatile JsBridgePluginRegistry instance = null;

    public HashMap pluginInstances = null;

    public HashMap pluginClasses = null;

    public boolean autoRegister = true;

    /**
     * Double-checked locking on the class; the volatile field makes the constructed instance
     * visible to other threads.
     */
    public static JsBridgePluginRegistry getInstance() {
        if (instance == null) {
            synchronized (JsBridgePluginRegistry.class) {
                if (instance == null) {
                    instance = new JsBridgePluginRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 读取 aliwvjsbridge.properties 中的插件并注册到WindVane，返回插件实例表
     */
    public Map<String, Object> loadJsBridgePlugins() {
        // The first call reads the asset file and instantiates the plugins. Later calls only
        // re-register the cached classes with ZenlaRex and return the same instance map.
        if (pluginInstances == null && pluginClasses == null) {
            pluginInstances = new HashMap();
            pluginClasses = new HashMap();
            Properties props = new Properties();
            // If the asset is missing or unreadable, the error is logged and the loop sees no
            // keys, leaving both maps empty but non-null, so later calls take the re-register
            // branch.
            try (InputStream inputStream = AppUtil.getApplication().getAssets().open("aliwvjsbridge.properties")) {
                props.load(inputStream);
            } catch (Exception e) {
                Log.e("AliJSBridgeUtil", "readJSBridgeAssetReturnMap: " + e.getMessage());
            }
            for (Object key : props.keySet()) {
                String keyName = key.toString();
                String className = props.getProperty(keyName);
                // Empty values are skipped, and a class that fails to load or instantiate is
                // logged and left out of both maps without stopping the remaining entries.
                if (className != null && !className.equals("")) {
                    try {
                        Class<?> c = Class.forName(className);
                        // newInstance needs an accessible no-argument constructor; a class without
                        // one throws here and is never registered.
                        Object instance = c.newInstance();
                        pluginInstances.put(keyName, instance);
                        pluginClasses.put(keyName, c);
                        WVPluginManager.registerPlugin(keyName, (Class<? extends WVApiPlugin>) c);
                    } catch (Exception e) {
                        Log.e("AliJSBridgeUtil", "readJSBridgeAssetReturnMap: " + e.getMessage());
                    }

                }
            }
        } else {
            for (String key : (Set<String>) pluginClasses.keySet()) {
                WVPluginManager.registerPlugin(key,
                                                 (Class<? extends WVApiPlugin>) pluginClasses
                                                     .get(key));
            }
        }

        return this.pluginInstances;
    }
}
