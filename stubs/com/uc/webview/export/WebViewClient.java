// Stand-in for the UC WebView SDK class com.uc.webview.export.WebViewClient: the page-loading callbacks of a UC web view, in UC's types. com.uc.webview.export.WebView hands them on from android.webkit.WebView's own client.
package com.uc.webview.export;

import android.graphics.Bitmap;
import android.net.http.SslError;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl() == null ? null : request.getUrl().toString());
    }
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) { return null; }
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl() == null ? null : request.getUrl().toString());
    }
    public void onPageStarted(WebView view, String url, Bitmap favicon) { }
    public void onPageFinished(WebView view, String url) { }
    public void onLoadResource(WebView view, String url) { }
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { }
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) { }
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) { }
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) { }
    public void onFormResubmission(WebView view, android.os.Message dontResend, android.os.Message resend) { dontResend.sendToTarget(); }
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) { }
    public void onRestoreSnapshotFileCompleted() { }
    public void onScaleChanged(WebView view, float oldScale, float newScale) { }
    public void onUnhandledInputEvent(WebView view, android.view.InputEvent event) { }
    public void onUnhandledKeyEvent(WebView view, android.view.KeyEvent event) { }
    public boolean shouldOverrideKeyEvent(WebView view, android.view.KeyEvent event) { return false; }
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { handler.cancel(); }
}
