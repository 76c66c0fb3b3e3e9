// Stand-in for the IM SDK class HybridWebChromeClient (com.taobao.wangxin.inflater.h5.view.HybridWebChromeClient): an IM kit widget over the framework's WebChromeClient; values the app sets are kept (only the members that the app calls).
package com.taobao.wangxin.inflater.h5.view;

public class HybridWebChromeClient extends android.webkit.WebChromeClient {
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
    }
}
