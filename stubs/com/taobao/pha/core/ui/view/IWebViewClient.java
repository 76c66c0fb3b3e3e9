// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IWebViewClient. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public interface IWebViewClient {
    void onLoadResource(Object p0, String p1);
    void onPageFinished(Object p0, String p1);
    void onPageStarted(Object p0, String p1, android.graphics.Bitmap p2);
    void onReceivedHttpError(Object p0, com.taobao.pha.core.ui.view.IWebResourceRequest p1, com.taobao.pha.core.ui.view.IWebResourceResponse p2);
    void onReceivedSslError(Object p0);
    com.taobao.pha.core.ui.view.IWebResourceResponse shouldInterceptRequest(Object p0, com.taobao.pha.core.ui.view.IWebResourceRequest p1);
    boolean shouldOverrideKeyEvent(Object p0, android.view.KeyEvent p1);
    boolean shouldOverrideUrlLoading(Object p0, String p1);
}
