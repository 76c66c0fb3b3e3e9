// Stand-in for the UC WebView SDK class com.uc.webview.export.WebChromeClient. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class WebChromeClient {
    public <T> T getDefaultVideoPoster() { return null; }
    public <T> T getVideoLoadingProgressView() { return null; }
    public void getVisitedHistory(Object p0) { }
    public void onCloseWindow(android.webkit.WebView p0) { }
    public <T> T onConsoleMessage(Object p0) { return null; }
    public <T> T onCreateWindow(android.webkit.WebView p0, boolean p1, boolean p2, android.os.Message p3) { return null; }
    public void onGeolocationPermissionsHidePrompt() { }
    public void onHideCustomView() { }
    public <T> T onJsAlert(android.webkit.WebView p0, String p1, String p2, com.uc.webview.export.JsResult p3) { return null; }
    public <T> T onJsBeforeUnload(android.webkit.WebView p0, String p1, String p2, com.uc.webview.export.JsResult p3) { return null; }
    public <T> T onJsConfirm(android.webkit.WebView p0, String p1, String p2, com.uc.webview.export.JsResult p3) { return null; }
    public <T> T onJsPrompt(android.webkit.WebView p0, String p1, String p2, String p3, com.uc.webview.export.JsPromptResult p4) { return null; }
    public void onProgressChanged(android.webkit.WebView p0, int p1) { }
    public void onReceivedIcon(android.webkit.WebView p0, android.graphics.Bitmap p1) { }
    public void onReceivedTitle(android.webkit.WebView p0, String p1) { }
    public void onReceivedTouchIconUrl(android.webkit.WebView p0, String p1, boolean p2) { }
    public void onRequestFocus(android.webkit.WebView p0) { }
    public void openFileChooser(Object p0) { }
    public static class FileChooserParams {
    }
    public void onGeolocationPermissionsShowPrompt(String p0, anetwork.channel.interceptor.Callback p1) { }
    public <T> T onShowFileChooser(android.webkit.WebView p0, Object p1, Object p2) { return null; }
}
