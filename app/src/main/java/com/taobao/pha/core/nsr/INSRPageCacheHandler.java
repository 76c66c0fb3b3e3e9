package com.taobao.pha.core.nsr;

import com.taobao.pha.core.IDataCallback;

/**
 * Get page cache data
 */
public interface INSRPageCacheHandler {
    /**
     * Delivers cached page HTML for the given URL key through the callback.
     */
    void getPageCache(String urlKey, IDataCallback<String> callback);
}
