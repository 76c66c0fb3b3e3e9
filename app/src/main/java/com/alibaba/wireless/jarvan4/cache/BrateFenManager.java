/*
 * Keeps one BrateFenPool per scene key in a process-wide singleton and routes cache requests to
 * it. addCache first checks the global switch. On the first use of a key it creates a handler
 * through HandlerFactory, registers it in HandlerCenter under the same key and wraps it in a new
 * pool. It then passes the request parameters to that pool's doRequest. Debug builds always pass
 * the switch, while release builds read it once from Orange config.
 */
package com.alibaba.wireless.jarvan4.cache;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.jarvan4.cache.handler.AbstractHandler;
import com.alibaba.wireless.jarvan4.cache.handler.HandlerCenter;
import com.alibaba.wireless.jarvan4.cache.handler.HandlerFactory;
import com.alibaba.wireless.jarvan4.cache.jsapi.BrateFenBridge;
import com.alibaba.wireless.jarvan4.cache.jsapi.VeloOptBridge;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 维护cache map
 */

public class BrateFenManager {
    private static volatile BrateFenManager cacheManager;
    /**
     * Static, but assigned in the private constructor, so it exists only after getInstance has
     * run.
     */
    private static ConcurrentHashMap<String, BrateFenPool> cacheMap;

    private BrateFenManager() {
        cacheMap = new ConcurrentHashMap<>();

        //注册sceneCache jsapi
        WVPluginManager.registerPlugin("BrateFen", BrateFenBridge.class);
        WVPluginManager.registerPlugin("VeloOpt", VeloOptBridge.class);
    }

    /**
     * The first call also registers the BrateFen and VeloOpt JS plugins, once per process.
     */
    public static BrateFenManager getInstance() {
        if (cacheManager == null) {
            synchronized (BrateFenManager.class) {
                if (cacheManager == null) {
                    cacheManager = new BrateFenManager();
                }
            }
        }
        return cacheManager;
    }

    /**
     * 添加一个缓存对象pool
     */
    public void addCache(final String cacheKey, Map<String, Object> params) {
        if (!enableCache()) {
            return;
        }

        BrateFenPool cachePool = cacheMap.get(cacheKey);

        // The handler is registered before the pool is used because the pool's doRequest looks it
        // up again in HandlerCenter by this same key.
        if (cachePool == null) {
            //没有缓存池时，创建并注册handler
            AbstractHandler handler = HandlerFactory.createHandler(cacheKey);
            HandlerCenter.getInstance().register(cacheKey, handler);

            cachePool = new BrateFenPool(cacheKey, handler);
            cacheMap.put(cacheKey, cachePool);
        }
        cachePool.doRequest(params);
    }


    public BrateFenPool getCachePool(String cacheKey) {
        return cacheMap.get(cacheKey);
    }


    /*缓存开关*/
    boolean hasReadConfig = false;
    boolean enable = false;

    public boolean enableCache() {
        if (Global.isDebug()) {
            return true;
        }

        // Outside debug builds the config is read at most once per instance, so later config
        // updates are not seen; an absent value falls back to "false", which disables caching.
        if (!hasReadConfig) {
            hasReadConfig = true;
            enable = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("android_scene_cache_config", "enable", "false"));
        }
        return enable;
    }

    public boolean isCacheEnable(String cacheKey) {
        BrateFenPool cachePool = getCachePool(cacheKey);
        return cachePool != null && enable && cachePool.cachePoolEnable();
    }
}
