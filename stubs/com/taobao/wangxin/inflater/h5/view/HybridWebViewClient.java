// Stand-in for the IM SDK class HybridWebViewClient (com.taobao.wangxin.inflater.h5.view.HybridWebViewClient): an IM kit widget over the framework's WebViewClient; values the app sets are kept (only the members that the app calls).
package com.taobao.wangxin.inflater.h5.view;

public class HybridWebViewClient extends android.webkit.WebViewClient {
    public int mContext;

    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
        return false;
    }
}
