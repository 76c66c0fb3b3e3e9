// Stand-in for the UC WebView SDK class com.uc.webview.export.WebResourceError. The UC engine is not here; its web work goes to android.webkit.WebView.
// The error a request of the page ended with: its code and description, as the system web view gave them.
package com.uc.webview.export;

public class WebResourceError {
    private final int errorCode;
    private final CharSequence description;

    public WebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description == null ? "" : description;
    }

    public CharSequence getDescription() { return description; }
    public int getErrorCode() { return errorCode; }
}
