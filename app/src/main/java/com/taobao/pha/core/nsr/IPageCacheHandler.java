/*
 * Declares an asynchronous fetch of cached content for a URL, delivered as a string.
 */
package com.taobao.pha.core.nsr;

import com.taobao.pha.core.IDataCallback;

public interface IPageCacheHandler {
    void getPageCache(String url, IDataCallback<String> cb);
}
