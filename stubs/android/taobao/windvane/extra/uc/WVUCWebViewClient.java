package android.taobao.windvane.extra.uc;

import android.content.Context;

import java.lang.ref.WeakReference;

// Stand-in for the WindVane class WVUCWebViewClient: the container's client of a UC web view; the app overrides its callbacks.
public class WVUCWebViewClient extends com.uc.webview.export.WebViewClient {
    /** The page's context, held weakly so the client does not keep a closed page alive. */
    protected WeakReference<Context> mContext;

    public WVUCWebViewClient(Context context) {
        mContext = new WeakReference<>(context);
    }
}
