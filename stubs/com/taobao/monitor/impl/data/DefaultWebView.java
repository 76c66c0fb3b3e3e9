// Stand-in for the APM SDK class DefaultWebView: reads the load progress of a platform WebView.
package com.taobao.monitor.impl.data;

import android.webkit.WebView;

public enum DefaultWebView {
    INSTANCE;

    public int webViewProgress(WebView webView) {
        return webView.getProgress();
    }
}
