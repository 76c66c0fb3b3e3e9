/*
 * Layout protocol data source that keeps successful responses in two caches. A memory cache is
 * read for fast loads, and a persistent backup store is read only when a request fails. Both
 * caches share one key derived from an optional scene name, so different scenes do not overwrite
 * each other.
 */
package com.alibaba.wireless.guess.tab;

import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.cache.MemCache;
import com.alibaba.wireless.roc.store.BackupStore;
import logging.TaskExecutor2;

public final class GuessLayoutDataSource extends LayoutProtocolDataSource {
    public final String getCacheKey() {
        // The scene name is appended without a separator, so sceneName "home" gives
        // "guess_layout_protocolhome". When there are no options or no sceneName, the key is the
        // bare prefix.
        return (this.options == null || !this.options.containsKey("sceneName")) ? "guess_layout_protocol" : "guess_layout_protocol" + this.options.get("sceneName");
    }

    @Override
    public final LayoutProtocolDO getDataFromCache(NetRequest netRequest) {
        return (LayoutProtocolDO) MemCache.getInstance().getCache(getCacheKey());
    }

    @Override
    public final void onFail() {
        super.onFail();
        LayoutProtocolDO cache = (LayoutProtocolDO) BackupStore.getInstance().getCache(getCacheKey());
        if (cache == null || this.listener == null) {
            return;
        }
        this.listener.onRequestSuccess(cache);
    }

    @Override
    public final void setPrefetchPageCacheKey(final NetRequest netRequest, final LayoutProtocolResponse layoutProtocolResponse) {
        super.setPrefetchPageCacheKey(netRequest, layoutProtocolResponse);
        if (layoutProtocolResponse == null || layoutProtocolResponse.getData() == null) {
            return;
        }
        MemCache.getInstance().putCache(getCacheKey(), layoutProtocolResponse.getData());
        // The backup write runs on a background task and recomputes the key when it runs, while
        // the memory write above takes effect immediately.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public final void run() {
                BackupStore.getInstance().putCache(GuessLayoutDataSource.this.getCacheKey(), layoutProtocolResponse.getData());
            }
        });
    }
}
