// Stand-in for the UC WebView SDK interface com.uc.webview.export.internal.interfaces.IRequestData. The UC engine is not here; its web work goes to android.webkit.WebView.
// The request a network delegate sees before it is sent: its URL, method and headers.
package com.uc.webview.export.internal.interfaces;

import java.util.Map;

public interface IRequestData {
    String getUrl();

    String getMethod();

    Map<String, String> getHeaders();
}
