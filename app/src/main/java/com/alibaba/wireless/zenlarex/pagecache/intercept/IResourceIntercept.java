/*
 * shouldIntercept decides whether a request is handled, and shouldInterceptRequest builds the
 * local response for it. setUrl records the URL that triggers interception.
 */
package com.alibaba.wireless.zenlarex.pagecache.intercept;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public interface IResourceIntercept {
    /**
     * 设置触发url
     */
    void setUrl(String triggerUrl);

    /**
     * 拦截方法，判断是否需要拦截
     */
    boolean shouldIntercept(WebResourceRequest request);

    /**
     * 拦截指定资源返回 rv本地资源
     */
    WebResourceResponse shouldInterceptRequest(WebView webView,WebResourceRequest webResourceRequest);

}
