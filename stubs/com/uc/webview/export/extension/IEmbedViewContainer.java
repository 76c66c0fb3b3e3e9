// Stand-in for the UC WebView SDK interface com.uc.webview.export.extension.IEmbedViewContainer. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public interface IEmbedViewContainer {
    public static interface OnParamChangedListener {
    default void onParamChanged(String[] p0, String[] p1) { }
}
    public static interface OnStateChangedListener {
    default void onAttachedToWebView() { }
    default void onDetachedFromWebView() { }
    default void onDestroy() { }
}
    public static interface OnVisibilityChangedListener {
    default void onVisibilityChanged(int p0) { }
}
    default <T> T setOnParamChangedListener(Object p0) { return null; }
    default <T> T setOnStateChangedListener(Object p0) { return null; }
    default <T> T setOnVisibilityChangedListener(Object p0) { return null; }
}
