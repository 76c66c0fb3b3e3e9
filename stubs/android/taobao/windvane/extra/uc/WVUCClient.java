package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.WVUCClient: the container's UC client of
// one web view (a com.uc.webview.export.extension.UCClient that knows its page); the app overrides its callbacks.
public class WVUCClient extends com.uc.webview.export.extension.UCClient {
    protected android.taobao.windvane.webview.IWVWebView mWebView;

    public WVUCClient(android.taobao.windvane.webview.IWVWebView webView) { mWebView = webView; }

    public WVUCClient() {}
}
