// Stand-in for the outside class AbstractOverrideUrlHandler (com.alibaba.sdk.android.webview.handler, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.webview.handler;

import android.webkit.WebView;

public class AbstractOverrideUrlHandler {
    public AbstractOverrideUrlHandler() {
    }

    public boolean handleWithoutException(WebView webView, String a1) {
        return false;
    }

    public boolean isURLSupported(String a0) {
        return false;
    }
}
