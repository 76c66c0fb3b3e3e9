// Stand-in for the IM SDK class HybridWebChromeClient (com.alibaba.mobileim.extra.xblink.webview.HybridWebChromeClient): an IM kit widget over the framework's WebChromeClient; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.extra.xblink.webview;

public class HybridWebChromeClient extends android.webkit.WebChromeClient {
    private com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener webviewTitleReceivedListener;

    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
        return false;
    }

    public void setWebviewTitleReceivedListener(com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener p0) {
        this.webviewTitleReceivedListener = p0;
    }
}
