// Stand-in for the UC WebView SDK interface com.uc.webview.export.extension.IEmbedViewContainer. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public interface IEmbedViewContainer {
    public static interface OnParamChangedListener {
        void onParamChanged(String[] p0, String[] p1);
}
    public static interface OnStateChangedListener {
        void onAttachedToWebView();
    void onDetachedFromWebView();
    void onDestroy();
}
    public static interface OnVisibilityChangedListener {
        void onVisibilityChanged(int p0);
}
    <T> T setOnParamChangedListener(Object p0);
    <T> T setOnStateChangedListener(Object p0);
    <T> T setOnVisibilityChangedListener(Object p0);
}
