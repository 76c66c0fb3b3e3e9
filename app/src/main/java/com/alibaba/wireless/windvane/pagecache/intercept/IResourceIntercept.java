package com.alibaba.wireless.windvane.pagecache.intercept;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/** Answers a web view's resource request from a local copy; null lets the request go to the network. */
public interface IResourceIntercept {

    WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request);
}
