// Stand-in for the APM SDK class WebViewProxy: recognises web views of other kernels than the
// platform WebView. No other kernel is known here, so no view is one and progress is 0.
package com.taobao.monitor.impl.data;

import android.view.View;

public enum WebViewProxy {
    INSTANCE;

    public boolean isWebView(View view) {
        return false;
    }

    public int webViewProgress(View view) {
        return 0;
    }
}
