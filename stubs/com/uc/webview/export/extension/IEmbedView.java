// Stand-in for the UC WebView SDK interface com.uc.webview.export.extension.IEmbedView. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public interface IEmbedView {
    default android.view.View getView() { return null; }
    default android.graphics.Bitmap getSnapShot() { return null; }
}
