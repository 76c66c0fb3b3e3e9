// Stand-in for the UC WebView SDK interface com.uc.webview.export.SslErrorHandler. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public interface SslErrorHandler {
    default void cancel() { }
    default void proceed() { }
}
