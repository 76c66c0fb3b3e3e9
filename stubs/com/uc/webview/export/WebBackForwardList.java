// Stand-in for the UC WebView SDK class com.uc.webview.export.WebBackForwardList. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class WebBackForwardList {
    public com.uc.webview.export.WebHistoryItem getItemAtIndex(int p0) { return null; }
}
