/*
 * Holds component templates and page configs in two levels: process-wide concurrent maps in
 * memory, backed by a deletable cache obtained through ServiceLocator. Reads check the map first
 * and fall back to the cache; template hits from the cache are copied into memory, page hits are
 * not. Writes go to both levels except putWithoutCache, while rx js bundles are kept only in the
 * cache. Missing templates are requested through a TemplateService, which the constructor sets to
 * a default that delegates to TemplateFetcher and register can replace. Each cache access is
 * guarded by a null check and try/catch, so a missing or failing cache leaves memory-only
 * behaviour.
 */
package com.alibaba.wireless.roc.store;

import android.util.Log;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.roc.model.ComponentRxDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.TemplateFetcher;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import service.ServiceLocator;

/**
 *
 * 组件模板的中央存储
 *
 * 存储在内存和缓存中,内部优先查找内存获取
 * 如果内存中没有，那么访问缓存
 *
 */
public class ComponentStore {

    /**
     * Eager singleton built at class load, so the constructor, and with it the default service and
     * the cache lookup, runs once per process.
     */
    private static final ComponentStore instance = new ComponentStore();
    /**
     * Static, so shared by the whole process; ConcurrentHashMap rejects null keys and values, so
     * ids and stored objects passed in must be non-null.
     */
    private static Map<String, ComponentTemplateDO> componentTemplates = new ConcurrentHashMap<>();
    private static Map<String, PageConfigDO> pages = new ConcurrentHashMap<>();
    //定义一个缓存类用于内部存储
    private DeletableCache cache;
    /**
     * Set to the default fetcher-backed service by the constructor; register may overwrite it.
     */
    private TemplateService componentTemplateService;

    private ComponentStore() {
        register(new TemplateService() {
            @Override
            public void ensureTemplatesExist(Set<String> componentTemplateIds) {
                // 确保模板存在
                if (!componentTemplateIds.isEmpty()) {
                    // An empty set skips the fetch entirely, so callers may pass sets without
                    // checking them first.
                    TemplateFetcher.getComponentTemplates(componentTemplateIds, null);
                }
            }

            @Override
            public void ensureRxTemplatesExist(Set<String> rxTemplateIds) {
                // 确保响应式js包存在
                if (!rxTemplateIds.isEmpty()) {
                    TemplateFetcher.getRxJsBundles(rxTemplateIds, null);
                }
            }
        });
        initCache();
    }


    /**
     * Returns null alike for no cache, absent key or a thrown exception, so callers cannot tell
     * these cases apart.
     */
    private Object getCache(String key) {
        try {

            if (cache != null) {
                return cache.getCache(key);
            }
        } catch (Exception e) {
            Log.e("ComponentStore", "getCache exception" + e.getMessage());
        }

        return null;
    }

    /**
     * Idempotent once a cache is held; a later call only retries the lookup if the first one
     * failed and left cache null.
     */
    private void initCache() {
        if (cache != null) {
            return;
        }
        try {
            CacheService cacheService = ServiceLocator.get(CacheService.class);
            // Template ids, page ids and rx bundle URLs all share this one cache, so a key used
            // for one kind can shadow another.
            cache = cacheService.getDeletableCache("js_cache");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ComponentStore instance() {
        return instance;
    }

    private void putCache(final String key, final Object value) {
        try {

            if (cache != null) {
                cache.putCache(key, value);
            }

        } catch (Exception e) {
            Log.e("ComponentStore", "putCache exception" + e.getMessage());
        }
    }

    private void removeCache(String key) {
        try {
            if (cache != null) {
                cache.removeCache(key);
            }

        } catch (Exception e) {
            Log.e("ComponentStore", "removeCache exception" + e.getMessage());
        }
    }

    /**
     * Does nothing when no service is registered; with the default service an empty set sends no
     * request.
     */
    public void ensureComponentTemplatesExist(HashSet<String> componentTemplateIds) {
        if (componentTemplateService != null) {
            componentTemplateService.ensureTemplatesExist(componentTemplateIds);
        }
    }

    public void ensureRxTemplatesExist(HashSet<String> rxTemplateIds) {
        if (componentTemplateService != null) {
            componentTemplateService.ensureRxTemplatesExist(rxTemplateIds);
        }
    }

    /**
     * Example: id "a" missing from memory but cached is read from the cache and stored in the map,
     * so the next call for "a" is served from memory.
     */
    public ComponentTemplateDO getComponentTemplate(String componentTemplateId) {
        ComponentTemplateDO ctdo = componentTemplates.get(componentTemplateId);
        if (ctdo != null) {
            return ctdo;
        }

        ctdo = (ComponentTemplateDO) getCache(componentTemplateId);
        if (ctdo == null) {
            return null;
        }
        componentTemplates.put(componentTemplateId, ctdo);
        return ctdo;
    }

    /**
     * A cache hit is not copied into pages, so every later call for that pid after a memory miss
     * reads the cache again.
     */
    public PageConfigDO getPage(String pid) {
        PageConfigDO pcdo = pages.get(pid);
        if (pcdo != null) {
            return pcdo;
        }

        return (PageConfigDO) getCache(pid);
    }

    /**
     * 获取响应式js包
     *
     * @param url 响应式js包地址
     * @return 响应式js包内容
     */
    public String getRxJsBundle(String url) {
        // A non-String value stored under the same key yields null rather than a cast.
        Object object = getCache(url);
        if (object != null && object instanceof String) {
            return (String) object;
        }

        return null;
    }

    /**
     * Like getComponentTemplate, but checks the cached object's type and returns null instead of
     * casting a value of another type.
     */
    public ComponentTemplateDO getWeexComponentTemplate(String componentTemplateId) {
        ComponentTemplateDO ctdo = componentTemplates.get(componentTemplateId);
        if (ctdo != null) {
            return ctdo;
        }

        Object object = getCache(componentTemplateId);
        if (object != null && object instanceof ComponentTemplateDO) {
            ctdo = (ComponentTemplateDO) object;
            componentTemplates.put(componentTemplateId, ctdo);
            return ctdo;
        } else {
            return null;
        }
    }

    /**
     * Cache is written before memory; a failing cache write is only logged, so memory is still
     * updated.
     */
    public void put(String componentTemplateId, ComponentTemplateDO ctdo) {
        putCache(componentTemplateId, ctdo);
        componentTemplates.put(componentTemplateId, ctdo);
    }

    /**
     * Keyed by the page's own pid, which getPage later uses for lookup.
     */
    public void putPage(PageConfigDO pcdo) {
        pages.put(pcdo.getPid(), pcdo);
        putCache(pcdo.getPid(), pcdo);
    }

    /**
     * 批量存储响应式js包
     *
     * @param componentRxDOS 响应式js包列表
     */
    public void putRxJsBundle(List<ComponentRxDO> componentRxDOS) {
        // Each bundle is stored under its URL, so a later URL in the list overwrites an earlier
        // duplicate.
        for (ComponentRxDO crdo : componentRxDOS) {
            putRxJsBundle(crdo.getUrl(), crdo.getJsBundle());
        }
    }

    /**
     * Entries exist only for this process and are dropped by put(list, true), which clears the
     * whole map.
     */
    public void putWithoutCache(List<ComponentTemplateDO> components) {
        // 只放入内存，不写缓存
        for (ComponentTemplateDO ctdo : components) {
            componentTemplates.put(ctdo.getComponentTemplateId(), ctdo);
        }
    }

    public void register(TemplateService service) {
        this.componentTemplateService = service;
    }

    /**
     * Example: memory holds a and b; put([a], true) removes only a from the cache, empties memory,
     * then rewrites a to both, while b stays cached and can be reloaded by getComponentTemplate.
     */
    public void put(List<ComponentTemplateDO> components, boolean clear) {
        if (clear) {
            // Retries getting the cache first, so the removals and writes below can reach it if
            // the constructor's lookup failed.
            initCache();
            for (ComponentTemplateDO cdo : components) {
                // Goes through removeCache, so a null cache is skipped and a cache exception is
                // logged rather than propagated to the caller.
                removeCache(cdo.getComponentTemplateId());
            }
            componentTemplates.clear();
        }
        for (ComponentTemplateDO ctdo : components) {
            put(ctdo.getComponentTemplateId(), ctdo);
        }
    }

    /**
     * 存储响应式js包
     *
     * @param rxUrl     响应式js包地址
     * @param jsContent 响应式js包内容
     */
    public void putRxJsBundle(String rxUrl, String jsContent) {
        // Not kept in memory; getRxJsBundle reads only from the cache.
        putCache(rxUrl, jsContent);
    }
}
