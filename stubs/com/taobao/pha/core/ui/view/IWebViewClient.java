// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IWebViewClient. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public interface IWebViewClient {
    default void onLoadResource(Object p0, String p1) { }
    default void onPageFinished(Object p0, String p1) { }
    default void onPageStarted(Object p0, String p1, android.graphics.Bitmap p2) { }
    default void onReceivedHttpError(Object p0, com.taobao.pha.core.ui.view.IWebResourceRequest p1, com.taobao.pha.core.ui.view.IWebResourceResponse p2) { }
    default void onReceivedSslError(Object p0) { }
    default com.taobao.pha.core.ui.view.IWebResourceResponse shouldInterceptRequest(Object p0, com.taobao.pha.core.ui.view.IWebResourceRequest p1) { return null; }
    default boolean shouldOverrideKeyEvent(Object p0, android.view.KeyEvent p1) { return false; }
    default boolean shouldOverrideUrlLoading(Object p0, String p1) { return false; }
}
