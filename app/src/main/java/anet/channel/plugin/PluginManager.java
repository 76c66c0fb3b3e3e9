/*
 * Keeps one shared registry that maps string tags to plugin instances. The first call to
 * getInstance makes the JVM initialize StaticHolder, which builds the manager and instantiates
 * every class listed in PluginConfig.pluginConfig. Later calls can add a plugin for a tag by its
 * class, remove one, or look one up with an unchecked cast to the caller's type.
 */
package anet.channel.plugin;

import android.text.TextUtils;

import anet.channel.util.ALog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    /**
     * A concurrent map lets loading, registration and lookup happen from different threads without
     * external locking.
     */
    private ConcurrentHashMap<String, BasePlugin> pluginMap = new ConcurrentHashMap<String, BasePlugin>();


    /**
     * A class whose no-argument instantiation throws is logged and left out, and the remaining
     * entries still load.
     */
    private void loadPlugin() {
        for(Map.Entry<String, Class<? extends BasePlugin>> entry : PluginConfig.pluginConfig.entrySet()) {
            try {
                BasePlugin plugin =  entry.getValue().newInstance();
                pluginMap.put(entry.getKey(), plugin);
            } catch (Exception e) {
                ALog.e("instantiate plugin failed.", null, e);
            }
        }
    }

    public void registerPlugin(String tag, Class<? extends BasePlugin> clazz) {
        if(TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("invalid tag");
        }
        if(clazz == null) {
            throw new IllegalArgumentException("plugin class is null");
        }
        BasePlugin plugin = null;
        try {
            // The containsKey check avoids building an instance when the tag is already taken.
            // putIfAbsent still keeps the first instance if another thread registers the same tag
            // between the check and the put, so an existing plugin is never replaced.
            if(!pluginMap.containsKey(tag)) {
                plugin = clazz.newInstance();
                pluginMap.putIfAbsent(tag, plugin);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void unregisterPlugin(String tag) {
        pluginMap.remove(tag);
    }

    @SuppressWarnings("unchecked")
    public <T extends BasePlugin> T getPlugin(String tag) {
        // Returns null for an unknown tag; a wrong T only fails with ClassCastException where the
        // caller uses the result.
        return (T)pluginMap.get(tag);
    }

    public static PluginManager getInstance() {
        return StaticHolder.instance;
    }

    private PluginManager(){}

    /**
     * The holder class's static initializer runs once, so loadPlugin runs exactly once, before any
     * caller receives the instance.
     */
    private static class StaticHolder {
        static PluginManager instance = new PluginManager();
        static {
            instance.loadPlugin();
        }
    }
}
