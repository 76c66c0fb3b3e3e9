package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;

// Stand-in for the WindVane class WVEventContext: the page and URL an event comes from.
public class WVEventContext {
    public IWVWebView webView;
    public String url;

    public WVEventContext() {
    }

    public WVEventContext(IWVWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
