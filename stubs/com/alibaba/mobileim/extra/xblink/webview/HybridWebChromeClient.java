// Stand-in for the IM SDK class HybridWebChromeClient (com.alibaba.mobileim.extra.xblink.webview.HybridWebChromeClient): the hybrid web view's chrome client over the framework's WebChromeClient; hands a received page title to the listener the app sets (only the members that the app calls).
package com.alibaba.mobileim.extra.xblink.webview;

public class HybridWebChromeClient extends android.webkit.WebChromeClient {
    protected android.content.Context mContext;
    private com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener webviewTitleReceivedListener;

    public HybridWebChromeClient() {
    }

    public HybridWebChromeClient(android.content.Context context) {
        this.mContext = context;
    }

    public void setWebviewTitleReceivedListener(com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener p0) {
        this.webviewTitleReceivedListener = p0;
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webviewTitleReceivedListener != null) {
            webviewTitleReceivedListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
