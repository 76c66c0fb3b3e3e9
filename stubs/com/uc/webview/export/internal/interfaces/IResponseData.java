// Stand-in for the UC WebView SDK interface com.uc.webview.export.internal.interfaces.IResponseData. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.interfaces;

public interface IResponseData {
    default boolean getStatus() { return false; }
    default <T> T getUrl() { return null; }
}
