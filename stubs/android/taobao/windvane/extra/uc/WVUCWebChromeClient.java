package android.taobao.windvane.extra.uc;

import android.content.Context;

// Stand-in for the WindVane class WVUCWebChromeClient: the container's chrome client of a UC web view; the app overrides its callbacks.
public class WVUCWebChromeClient extends com.uc.webview.export.WebChromeClient {
    protected Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        mContext = context;
    }
}
