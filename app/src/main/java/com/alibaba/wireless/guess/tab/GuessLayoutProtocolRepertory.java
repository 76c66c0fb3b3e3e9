/*
 * Layout-protocol data source that keeps every fetched response both in an in-memory cache and in
 * a persistent backup store, under one key built from the scene name. setPrefetchPageCacheKey
 * writes both copies. getDataFromCache reads only the memory copy, and onFail reads the persisted
 * copy, so a failed request can still hand the last saved layout to the listener.
 */
package com.alibaba.wireless.guess.tab;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.roc.store.BackupStore;

import java.util.Map;

public class GuessLayoutProtocolRepertory extends LayoutProtocolRepertory {

    public GuessLayoutProtocolRepertory() {
        super();
    }

    public GuessLayoutProtocolRepertory(String serviceName) {
        super(serviceName);
    }

    public GuessLayoutProtocolRepertory(String serviceName, Map<String ,String> customReq) {
        super(serviceName, customReq);
    }

    @Override
    protected void setPrefetchPageCacheKey(NetRequest request, final LayoutProtocolResponse response) {
        super.setPrefetchPageCacheKey(request, response);
        //挂载数据到缓存池
        if (response != null && response.getData() != null) {
            // The memory write happens before this method returns; the persistent write is queued
            // on a background thread.
            MemCache.getInstance().putCache(getCacheKey(), response.getData());
            //持久化缓存
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    BackupStore.getInstance().putCache(getCacheKey(), response.getData());
                }
            });
        }
    }

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        // The request argument is ignored; the lookup uses only the scene-based key.
        return (LayoutProtocolDO)MemCache.getInstance().getCache(getCacheKey());
    }

    @Override
    protected void onFail() {
        super.onFail();
        // Runs after the base failure handling. A stored layout is reported through
        // onRequestSuccess, so the listener cannot tell it apart from fresh data. Without a backup
        // or a listener, nothing more happens.
        LayoutProtocolDO model = (LayoutProtocolDO) BackupStore.getInstance().getCache(getCacheKey());
        if (model != null && listener != null) {
            listener.onRequestSuccess(model);
        }
    }

    private String getCacheKey() {
        // For example, a sceneName of "home" gives "guess_layout_protocolhome". A null value gives
        // "guess_layout_protocolnull" through string concatenation. All scenes without sceneName
        // share the bare key.
        if(options!= null && options.containsKey("sceneName")){
            return "guess_layout_protocol"+options.get("sceneName");
        }
        return "guess_layout_protocol";
    }
}
