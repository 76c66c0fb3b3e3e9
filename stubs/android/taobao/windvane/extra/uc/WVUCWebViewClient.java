package android.taobao.windvane.extra.uc;

import android.content.Context;

// Stand-in for the WindVane class WVUCWebViewClient: the container's client of a UC web view; the app overrides its callbacks.
public class WVUCWebViewClient extends com.uc.webview.export.WebViewClient {
    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }
}
