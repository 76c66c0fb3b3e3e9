package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.WVJSAPIPageAuth: a page's own bridge check: needAuth says whether the page's calls are checked at all (by default they are).
public abstract class WVJSAPIPageAuth extends WVJSAPIAuthCheck {
    protected boolean needAuth(android.taobao.windvane.webview.IWVWebView webView) { return true; }
}
