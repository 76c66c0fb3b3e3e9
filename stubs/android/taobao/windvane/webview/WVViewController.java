package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.WVViewController: the view that holds one container web view (WVWebView) filling it, for an activity to show.
public class WVViewController extends android.widget.FrameLayout {
    private final WVWebView webView;

    public WVViewController(android.content.Context context) {
        super(context);
        webView = new WVWebView(context);
        addView(webView, new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WVWebView getWebview() { return webView; }

    /** Loads the URL; with post data, posts it to the URL. */
    public void loadUrl(String url, byte[] postData) {
        if (url == null) return;
        if (postData != null) {
            webView.postUrl(url, postData);
        } else {
            webView.loadUrl(url);
        }
    }
}
