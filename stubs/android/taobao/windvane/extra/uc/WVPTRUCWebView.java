package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.WVPTRUCWebView: the container web view of pull-to-refresh pages: a WVUCWebView that tells its listener when the page is scrolled to the bottom.
public class WVPTRUCWebView extends WVUCWebView {
    private android.taobao.windvane.webview.IAttachBottom attachBottomListener;

    public WVPTRUCWebView(android.content.MutableContextWrapper context) { super(context); }

    public WVPTRUCWebView(android.content.MutableContextWrapper context, android.util.AttributeSet attrs) { super(context, attrs); }

    public WVPTRUCWebView(android.content.MutableContextWrapper context, android.util.AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setAttachBottomListener(android.taobao.windvane.webview.IAttachBottom listener) { attachBottomListener = listener; }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        android.taobao.windvane.webview.IAttachBottom listener = attachBottomListener;
        if (listener != null && t > oldt && !canScrollVertically(1)) {
            listener.onAttachBottom();
        }
    }
}
