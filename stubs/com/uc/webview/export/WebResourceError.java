// Stand-in for the UC WebView SDK class com.uc.webview.export.WebResourceError. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class WebResourceError {
    public boolean getDescription() { return false; }
    public boolean getErrorCode() { return false; }
}
