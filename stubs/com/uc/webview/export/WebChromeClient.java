// Stand-in for the UC WebView SDK class com.uc.webview.export.WebChromeClient: the page's UI callbacks (title, progress, JS dialogs, file choosing) in UC's types. com.uc.webview.export.WebView hands them on from android.webkit.WebView's own chrome client.
package com.uc.webview.export;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) { }
    public void onReceivedTitle(WebView view, String title) { }
    public void onReceivedIcon(WebView view, Bitmap icon) { }
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) { }
    public void onRequestFocus(WebView view) { }
    public void onCloseWindow(WebView window) { }
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) { return false; }
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) { return false; }
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) { return false; }
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) { return false; }
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) { return false; }
    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) { return false; }
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) { }
    public void onGeolocationPermissionsHidePrompt() { }
    /** A page asks for device resources (camera, microphone); without an override it is denied. */
    public void onPermissionRequest(PermissionRequest request) { request.deny(); }
    public void onPermissionRequestCanceled(PermissionRequest request) { }
    public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) { }
    public void onHideCustomView() { }
    public Bitmap getDefaultVideoPoster() { return null; }
    public View getVideoLoadingProgressView() { return null; }
    public void getVisitedHistory(ValueCallback<String[]> callback) { }
    public void openFileChooser(ValueCallback<Uri> uploadFile) { }
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) { }
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) { }
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) { return false; }

    /** What a page's file input asks for. */
    public static abstract class FileChooserParams {
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_MULTIPLE = 1;

        public abstract int getMode();
        public abstract String[] getAcceptTypes();
        public abstract boolean isCaptureEnabled();
        public abstract CharSequence getTitle();
        public abstract String getFilenameHint();
        public abstract android.content.Intent createIntent();

        public static Uri[] parseResult(int resultCode, android.content.Intent data) {
            return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        }
    }
}
