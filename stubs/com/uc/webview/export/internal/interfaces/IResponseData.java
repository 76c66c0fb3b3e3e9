// Stand-in for the UC WebView SDK interface com.uc.webview.export.internal.interfaces.IResponseData. The UC engine is not here; its web work goes to android.webkit.WebView.
// The response a network delegate sees: its HTTP status code, URL and headers.
package com.uc.webview.export.internal.interfaces;

public interface IResponseData {
    int getStatus();

    String getUrl();

    java.util.Map<String, String> getHeaders();
}
