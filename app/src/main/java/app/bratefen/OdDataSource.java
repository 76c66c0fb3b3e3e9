/*
 * A per-scene cache of OdDataItem entries held in a size-bounded LRU, plus the entry point that
 * runs a scene's fetch pipeline. Each fetch call builds a fresh pipeline of prepare, fetch and
 * store stages, using the config registered under the scene name. Lookups come in two strengths.
 * getEntry returns whatever is stored, while isEntryValid and findValidEntry also require the
 * entry to be unexpired. findValidEntry additionally records hit or invalid tracking events.
 */
package app.bratefen;

import androidx.collection.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

import pipeline.FetchStage;
import pipeline.PrepareStage;
import pipeline.ScenePipeline;
import pipeline.StoreStage;

import sceneconfig.SceneConfig;
import sceneconfig.SceneConfigRegistry;

import app.track5.EventTracker;

public final class OdDataSource {
    // when a dispatcher supports a method id, that call is redirected to it
    private static transient ISurgeon $surgeonFlag;

    public final LruCache<String, OdDataItem> cache;
    public final SceneConfig config;
    public final String sceneName;

    public OdDataSource(String name, SceneConfig cfg) {
        config = cfg;
        sceneName = name;
        // LruCache evicts the least recently used entry once cfg.getCacheSize() entries are held;
        // androidx LruCache throws if that size is 0 or less.
        cache = new LruCache<>(cfg.getCacheSize());
    }

    public boolean isCacheable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return config.isCacheEnabled();
    }

    //缓存是否有效，有timetolive
    public boolean isEntryValid(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, key});
        }
        // LruCache.get also counts as a use, moving the key to most recently used, so a mere
        // validity check affects eviction order.
        OdDataItem entry = cache.get(key);
        return entry != null && entry.getExpireTime() > System.currentTimeMillis();
    }

    //按场景配置执行处理链
    public void fetch(Map<String, Object> query) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, query});
            return;
        }
        // Uses the registry's current config rather than the config field, so a config
        // re-registered under this name after construction is the one applied.
        SceneConfig cfg = SceneConfigRegistry.getInstance().get(sceneName);
        ScenePipeline pipe = new ScenePipeline(sceneName);
        pipe.setConfig(cfg);
        pipe.addStage(new PrepareStage())
                .addStage(new FetchStage())
                .addStage(new StoreStage());
        pipe.execute(query);
    }

    //寻找有效的缓存
    public OdDataItem findValidEntry(String itemId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OdDataItem) surgeon.surgeon$dispatch("1", new Object[]{this, itemId});
        }
        OdDataItem entry = cache.get(itemId);
        // flag becomes true only for an entry that exists, has not expired and holds a non-null
        // value; in every other case the method returns null.
        boolean flag = false;

        ISurgeon checkSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(checkSurgeon, "4")) {
            flag = (Boolean) checkSurgeon.surgeon$dispatch("4", new Object[]{this, entry});
        } else {
            String scene = sceneName;
            if (entry != null) {
                if (entry.getExpireTime() > System.currentTimeMillis()) {
                    if (entry.getValue() != null) {
                        flag = true;
                        HashMap<String, Object> obj = new HashMap<>();
                        obj.put("scene", scene);
                        EventTracker.trackEvent("scene_hit_cache", obj);
                    }
                }
            }

            // An entry that is present but expired or null-valued logs "scene_cache_invalid",
            // while a missing key logs nothing.
            if (entry != null && !flag) {
                HashMap<String, Object> obj = new HashMap<>();
                obj.put("scene", scene);
                EventTracker.trackEvent("scene_cache_invalid", obj);
            }
        }

        if (!flag) {
            entry = null;
        }

        return entry;
    }

    //通过key 获取缓存
    public OdDataItem getEntry(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (OdDataItem) surgeon.surgeon$dispatch("2", new Object[]{this, key});
        }
        return cache.get(key);
    }

    //添加缓存
    public void putEntry(String key, OdDataItem entry) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, key, entry});
            return;
        }
        // The add event is logged only for non-null values, but null-valued entries are still
        // stored, and findValidEntry later treats them as invalid.
        if (entry.getValue() != null) {
            HashMap<String, Object> obj = new HashMap<>();
            obj.put("scene", sceneName);
            EventTracker.trackEvent("scene_add_cache", obj);
        }
        // Putting an existing key replaces the old entry and makes it most recently used.
        cache.put(key, entry);
        entry.notifyUsed(1);
    }

}
