// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.UCClient. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class UCClient {
    public void onSaveFormDataPrompt(int p0, android.webkit.ValueCallback<Boolean> p1) { }
    public boolean onWillInterceptResponse(java.util.HashMap<String, String> p0) { return false; }
    public void onReceivedDispatchResponse(java.util.HashMap<String, String> p0) { }
    public boolean shouldOverrideUrlLoading(com.uc.webview.export.WebView p0, String p1, int p2) { return false; }
    public void onFirstLayoutFinished(boolean p0, String p1) { }
    public void onFirstVisuallyNonEmptyDraw() { }
    public com.uc.webview.export.WebResourceRequest onWillSendRequest(com.uc.webview.export.WebResourceRequest p0) { return null; }
    public void onWifiSafePolicy(com.uc.webview.export.WebView p0, com.uc.webview.export.extension.IGenenalSyncResult p1) { }
    public void onWebViewEvent(com.uc.webview.export.WebView p0, int p1, Object p2) { }
    public void onGpuProcessGone(String p0) { }
    /** The native view for an embed tag of the page; null leaves the tag empty. */
    public IEmbedView getEmbedView(EmbedViewConfig config, IEmbedViewContainer container) { return null; }
}
