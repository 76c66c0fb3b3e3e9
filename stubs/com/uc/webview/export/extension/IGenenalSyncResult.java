// Stand-in for the UC WebView SDK interface com.uc.webview.export.extension.IGenenalSyncResult. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public interface IGenenalSyncResult {
}
