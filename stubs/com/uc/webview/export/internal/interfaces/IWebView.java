// Stand-in for the UC WebView SDK interface com.uc.webview.export.internal.interfaces.IWebView. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.interfaces;

public interface IWebView {
    /** The web view's own Android view. */
    android.view.View getView();
}
