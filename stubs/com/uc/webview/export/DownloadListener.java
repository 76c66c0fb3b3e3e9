// Stand-in for the UC WebView SDK interface com.uc.webview.export.DownloadListener. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public interface DownloadListener {
    void onDownloadStart(String p0, String p1, String p2, String p3, long p4);
}
