// Stand-in for the UC WebView SDK class com.uc.webview.export.WebViewClient. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(com.uc.webview.export.WebView p0, String p1) { return false; }
    public com.uc.webview.export.WebResourceResponse shouldInterceptRequest(com.uc.webview.export.WebView p0, com.uc.webview.export.WebResourceRequest p1) { return null; }
    public void onReceivedError(com.uc.webview.export.WebView p0, int p1, String p2, String p3) { }
    public void onReceivedSslError(com.uc.webview.export.WebView p0, com.uc.webview.export.SslErrorHandler p1, android.net.http.SslError p2) { }
    public void onPageFinished(com.uc.webview.export.WebView p0, String p1) { }
    public void onPageStarted(com.uc.webview.export.WebView p0, String p1, android.graphics.Bitmap p2) { }
}
