package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.WVUCClient: only what the app calls.
public class WVUCClient {
    public WVUCClient(android.taobao.windvane.webview.IWVWebView p0) {}
    public WVUCClient() {}
}
