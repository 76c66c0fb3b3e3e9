// Stand-in for the UC WebView SDK class com.uc.webview.export.WebResourceRequest: one request a page makes (method, URL, headers), as the UC web view hands it to WebViewClient.shouldInterceptRequest. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

public class WebResourceRequest {
    private final String method;
    private final Uri url;
    private final Map<String, String> requestHeaders;
    private final boolean forMainFrame;
    private final boolean gesture;
    private final boolean redirect;

    public WebResourceRequest(String method, String url, Map<String, String> headers) {
        this(method, url == null ? null : Uri.parse(url), headers, false, false, false);
    }

    WebResourceRequest(String method, Uri url, Map<String, String> headers, boolean forMainFrame, boolean gesture, boolean redirect) {
        this.method = method;
        this.url = url;
        this.requestHeaders = headers == null ? new HashMap<String, String>() : headers;
        this.forMainFrame = forMainFrame;
        this.gesture = gesture;
        this.redirect = redirect;
    }

    /** The same request as the system web view gave it. */
    static WebResourceRequest of(android.webkit.WebResourceRequest r) {
        return new WebResourceRequest(r.getMethod(), r.getUrl(), r.getRequestHeaders(), r.isForMainFrame(), r.hasGesture(), r.isRedirect());
    }

    public String getMethod() { return method; }
    public Uri getUrl() { return url; }
    public Map<String, String> getRequestHeaders() { return requestHeaders; }
    public boolean isForMainFrame() { return forMainFrame; }
    public boolean hasGesture() { return gesture; }
    public boolean isRedirect() { return redirect; }
}
