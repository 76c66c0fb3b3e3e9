/*
 * Static facade over the CacheService fetched from ServiceManager, with get, put and remove calls
 * for two stores: the *PersistedCache methods use its deletable cache and the *Persisted methods
 * use its persisted cache. Each method first asks InstrumentAPI whether the ISurgeon in
 * $surgeonFlag handles its string index. If it does, the method returns what surgeon$dispatch
 * gives and skips its own body. The service is looked up on first use and reused after that.
 */
package com.alibaba.wireless.common.cache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;

public class CacheManager {

    private static transient ISurgeon $surgeonFlag;

    private static CacheService cacheService = null;

    private static boolean isInit = false;

    /**
     * Returns the stored instance and calls ServiceManager only while the static field is still
     * null.
     */
    private static CacheService getCacheService(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (CacheService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if(cacheService == null){
            cacheService = (CacheService) ServiceManager.get(CacheService.class);
        }
        return cacheService;
    }

    /**
     * Writes to the deletable cache, not the persisted one, despite the method name. The boolean
     * returned is whatever putCache reports.
     */
    public static boolean putPersistedCache(String key, Object value){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{key, value});
        }
        return getCacheService().getDeletableCache().putCache(key, value);
    }

    /**
     * Reads from the same deletable cache that putPersistedCache and removePersistedCache use.
     */
    public static Object getPersistedCache(String key){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            return surgeon.surgeon$dispatch("3", new Object[]{key});
        }
        return getCacheService().getDeletableCache().getCache(key);

    }

    public static void removePersistedCache(String key){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            surgeon.surgeon$dispatch("4", new Object[]{key});
            return;
        }
        getCacheService().getDeletableCache().removeCache(key);

    }

    /**
     * Pairs with getPersisted and removePersisted, which reach the same getPersistedCache() store.
     * The deletable-cache methods above use a different store.
     */
    public static boolean putPersisted(String key, Object value){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{key, value});
        }
        return getCacheService().getPersistedCache().putCache(key, value);
    }

    public static Object getPersisted(String key){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
            return surgeon.surgeon$dispatch("6", new Object[]{key});
        }
        return getCacheService().getPersistedCache().getCache(key);
    }

    public static void removePersisted(String key){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            surgeon.surgeon$dispatch("7", new Object[]{key});
            return;
        }
        getCacheService().getPersistedCache().removeCache(key);
    }

}
