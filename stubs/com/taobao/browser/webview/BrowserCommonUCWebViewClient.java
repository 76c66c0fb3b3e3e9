// Stand-in for the outside class BrowserCommonUCWebViewClient (com.taobao.browser.webview, not served): the members that the app calls, with plain default answers.
package com.taobao.browser.webview;

import android.content.Context;

public class BrowserCommonUCWebViewClient {
    public BrowserCommonUCWebViewClient() {
    }

    public BrowserCommonUCWebViewClient(Context context) {
    }
}
