package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.WVPTRUCWebView: only what the app calls.
public class WVPTRUCWebView {
    public WVPTRUCWebView(android.content.MutableContextWrapper p0) {}
    public WVPTRUCWebView(android.content.MutableContextWrapper p0, android.util.AttributeSet p1) {}
    public WVPTRUCWebView(android.content.MutableContextWrapper p0, android.util.AttributeSet p1, int p2) {}
    public WVPTRUCWebView() {}
}
