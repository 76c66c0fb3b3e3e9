package android.taobao.windvane.webview;

import android.content.Context;

// Stand-in for the WindVane class WVWebViewClient: the container's client of a system web view; the app overrides its callbacks.
public class WVWebViewClient extends android.webkit.WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }

    /** A page starts: the container's bridge (window.WindVane) is defined in it. */
    @Override
    public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
        if (view instanceof WVWebView) ((WVWebView) view).injectBridge();
    }

    /** A page finished: the bridge is defined again if the page replaced it. */
    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        if (view instanceof WVWebView) ((WVWebView) view).injectBridge();
    }
}
