/*
 * Holds one prefetched response with its source, whether it was handed out, and the request and
 * response times in milliseconds.
 */
package com.taobao.pha.core.rescache;

import com.taobao.pha.core.ui.view.IWebResourceResponse;

public final class PrefetchResult {
    public IWebResourceResponse response;

    @RequestInterceptor.ResourceSource
    public String source;

    public boolean used;

    public long requestTime;

    public long responseTime;
}
