// Stand-in for the UC WebView SDK class com.uc.webview.export.WebHistoryItem. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class WebHistoryItem {
    public String getUrl() { return null; }
}
