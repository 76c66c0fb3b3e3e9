/*
 * Serves web sub-resource requests from SubResourceCacheManager instead of the network.
 * shouldIntercept looks up the request URL in the cache, and shouldInterceptRequest looks it up
 * again and turns a hit into a WebResourceResponse built from the cached bytes, MIME type and
 * headers.
 */
package com.alibaba.wireless.zenlarex.pagecache.intercept;

import com.alibaba.wireless.zenlarex.pagecache.SubResourceCacheManager;
import com.alibaba.wireless.zenlarex.pagecache.downloader.StreamInfo;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;

public class SubResourceIntercept implements IResourceIntercept {

    /** The page URL whose loading set off the interception. */
    private String mTriggerUrl;

    @Override
    public void setUrl(String triggerUrl) {
        mTriggerUrl = triggerUrl;
    }

    /** A request is intercepted when its resource is in the sub-resource cache. */
    @Override
    public boolean shouldIntercept(WebResourceRequest request) {
        // A null request or URL counts as a miss, so nothing is intercepted.
        return request != null && request.getUrl() != null
                && SubResourceCacheManager.getInstance().getSubResource(request.getUrl().toString()) != null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The lookup is repeated rather than reused, so an entry that has gone since
        // shouldIntercept gives a null return, which leaves the request to normal loading.
        StreamInfo subResource = SubResourceCacheManager.getInstance().getSubResource(webResourceRequest.getUrl().toString());
        if (subResource != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(subResource.getStream());
            // The encoding is always UTF-8, whatever the cached resource holds; the body is an
            // in-memory stream over the cached byte array.
            WebResourceResponse webResourceResponse = new WebResourceResponse(subResource.getMimeType(), "UTF-8", byteArrayInputStream);
            webResourceResponse.setResponseHeaders(subResource.getHeaders());
            return webResourceResponse;
        }
        return null;
    }
}
