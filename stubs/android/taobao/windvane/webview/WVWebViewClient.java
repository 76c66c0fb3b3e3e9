package android.taobao.windvane.webview;

import android.content.Context;

// Stand-in for the WindVane class WVWebViewClient: the container's client of a system web view; the app overrides its callbacks.
public class WVWebViewClient extends android.webkit.WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }
}
