// Stand-in for the UC WebView SDK interface com.uc.webview.export.HttpAuthHandler. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public interface HttpAuthHandler {
}
