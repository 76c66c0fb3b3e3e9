/*
 * Keeps one lazily created, process-wide registry of OdDataSource objects keyed by scene name, and
 * gates scene prefetching on a remote switch. getInstance builds the singleton, and its
 * constructor also registers two JS bridge plugins. On first sight of a scene name, prefetch
 * creates a SceneConfig, registers it, wraps it in an OdDataSource and stores it in the shared
 * static map, then asks that source to fetch. getCache and isNewDReady read the same map later.
 * The switch is read from remote config once and cached in configLoaded and enabled, except in
 * debuggable builds, where prefetch always proceeds.
 */
package app.bratefen;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.jarvan4.cache.jsapi.BrateFenBridge;
import com.alibaba.wireless.jarvan4.cache.jsapi.VeloOptBridge;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.GlobalFlags;

import sceneconfig.SceneConfig;
import sceneconfig.SceneConfigFactory;
import sceneconfig.SceneConfigRegistry;

public final class NativeInitializer {
    // when a dispatcher supports a method id, that call is redirected to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static map from scene name to its data source; filled by prefetch and read by getCache.
     */
    public static ConcurrentHashMap<String, OdDataSource> sceneCaches;
    public static volatile NativeInitializer instance;
    /**
     * Set true on the first remote read so later calls reuse enabled instead of querying the
     * config service again.
     */
    public boolean configLoaded = false;
    public boolean enabled = false;

    public NativeInitializer() {
        sceneCaches = new ConcurrentHashMap<>();
        WVPluginManager.registerPlugin("BrateFen", BrateFenBridge.class);
        WVPluginManager.registerPlugin("VeloOpt", VeloOptBridge.class);
    }

    public static NativeInitializer getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NativeInitializer) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads from both constructing it; volatile on instance makes the
        // fully built object visible to other threads.
        if (instance == null) {
            synchronized (NativeInitializer.class) {
                if (instance == null) {
                    instance = new NativeInitializer();
                }
            }
        }
        return instance;
    }

    public final void prefetch(String sceneName, Map<String, Object> query) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sceneName, query});
            return;
        }
        // Inlines the same decision as isPreloadDataEnabled: true in debuggable builds, otherwise
        // the cached remote value, where a missing or non-"true" string parses to false.
        boolean flag = true;
        ISurgeon enabledSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(enabledSurgeon, "4")) {
            flag = (Boolean) enabledSurgeon.surgeon$dispatch("4", new Object[]{this});
        } else if (!GlobalFlags.isDebuggable()) {
            if (!configLoaded) {
                configLoaded = true;
                String orangeConfig = OrangeConfig.getInstance().getConfig("android_scene_cache_config", "enable", "false");
                enabled = Boolean.parseBoolean(orangeConfig);
            }
            flag = enabled;
        }

        if (!flag) {
            return;
        }

        OdDataSource dataSource = sceneCaches.get(sceneName);
        if (dataSource == null) {
            SceneConfig cfg = SceneConfigFactory.create(sceneName);
            // Registering comes before fetch because OdDataSource.fetch looks the config up in the
            // registry by scene name, not through its own field.
            SceneConfigRegistry.getInstance().register(sceneName, cfg);
            dataSource = new OdDataSource(sceneName, cfg);
            sceneCaches.put(sceneName, dataSource);
        }

        dataSource.fetch(query);
    }

    /**
     * Whether scene data is preloaded: always in debuggable builds; otherwise the remote "enable"
     * key, read once and defaulting to "false", kept in enabled for this object's lifetime.
     */
    public final boolean isPreloadDataEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        if (GlobalFlags.isDebuggable()) {
            return true;
        }
        if (!configLoaded) {
            configLoaded = true;
            String orangeConfig = OrangeConfig.getInstance().getConfig("android_scene_cache_config", "enable", "false");
            enabled = Boolean.parseBoolean(orangeConfig);
        }
        return enabled;
    }

    public final OdDataSource getCache(String sceneName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (OdDataSource) surgeon.surgeon$dispatch("3", new Object[]{this, sceneName});
        }
        return sceneCaches.get(sceneName);
    }

    public final boolean isNewDReady() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, "newD"});
        }
        OdDataSource cloudDS = getCache("newD");
        // enabled is written only by the config read in prefetch or isPreloadDataEnabled, so this
        // returns false until one of those has run in a non-debuggable build.
        if (cloudDS == null || !enabled) {
            return false;
        }
        return cloudDS.isCacheable();
    }

}
