/*
 * A process-wide singleton that wraps a ContainerCacheFacade named roc_backup_cache, created when
 * the static instance is built. Callers store and read objects by string key, either synchronously
 * or through the facade's async put and get. Async reads are delivered to an
 * AsyncGetCacheCallback. Every operation except hasCache checks that the facade exists and catches
 * exceptions, so a failed read or clear gives null rather than throwing.
 */
package com.alibaba.wireless.roc.store;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.taobao.alivfssdk.cache.IAVFSCache;

public class BackupStore {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Built during class initialization, so the constructor and initCache run once, before the
     * first getInstance can return the instance.
     */
    private static final BackupStore sInstance = new BackupStore();

    private ContainerCacheFacade mContainerCache;
    
    private BackupStore(){
        initCache();
    }

    public static BackupStore getInstance(){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (BackupStore) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return sInstance;
    }

    private void initCache(){
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The early return means repeated calls keep the existing facade instead of replacing it.
        if(this.mContainerCache != null){
            return;
        }
        this.mContainerCache = new ContainerCacheFacade("roc_backup_cache");
    }


    public void putCache(String key, Object value){
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, key, value});
            return;
        }
        try{
            if(this.mContainerCache != null) {
                this.mContainerCache.put(key, value);
            }
        }catch (Exception e){
            // The failure is caught so a put never throws, and the caller gets no signal that the
            // value may be missing.
            android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("put cache exception:"), "BackupStore");
        }
    }

    public void putCacheAsync(String key, Object value){
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, key, value});
            return;
        }
        try{
            if(this.mContainerCache != null){
                // Only exceptions thrown while starting the async write are caught by this block.
                this.mContainerCache.putObjectAsync(key, value);
            }
        }catch (Exception e){
            android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("put cache async exception:"), "BackupStore");
        }
    }

    public Object getCache(String key){
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            return $surgeonFlag.surgeon$dispatch("5", new Object[]{this, key});
        }
        try{
            if(this.mContainerCache != null){
                // A failure falls through to the null below, the same value returned when the
                // facade is null.
                return this.mContainerCache.getObject(key);
            }
        }catch (Exception e){
            android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("get cache exception:"), "BackupStore");
        }
        return null;
    }

    /**
     * 获取缓存，异步查找，结果放在回调里
     */
    public void getCacheAsync(String key, AsyncGetCacheCallback cb){
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, key, cb});
            return;
        }
        try{
            if(this.mContainerCache != null){
                // The result arrives only through cb. If the facade is null or this call throws,
                // cb is never invoked, so callers should not wait on it unconditionally.
                this.mContainerCache.getObjectAsync(key, cb);
            }
        }catch (Exception e){
            android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("get cache exception:"), "BackupStore");
        }
    }

    /**
     * 删除缓存
     */
    public Object clearCache(String key){
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            return $surgeonFlag.surgeon$dispatch("7", new Object[]{this, key});
        }
        try{
            if(this.mContainerCache != null){
                // Returns whatever removeObject returns; a failure or a null facade gives null.
                return this.mContainerCache.removeObject(key);
            }
        }catch (Exception e){
            android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("clear cache exception:"), "BackupStore");
        }
        return null;
    }

    /**
     * 判断是否含有某个key
     */
    public boolean hasCache(String key){
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, key})).booleanValue();
        }
        // Exceptions from containsKey are not caught here and reach the caller.
        return this.mContainerCache.containsKey(key);
    }

    /**
     * Lets callers pass a callback typed for this store; it adds nothing to
     * IAVFSCache.OnObjectGetCallback<Object>.
     */
    public interface AsyncGetCacheCallback extends IAVFSCache.OnObjectGetCallback<Object> {
    }
}
