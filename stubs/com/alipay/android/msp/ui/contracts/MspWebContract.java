package com.alipay.android.msp.ui.contracts;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.contracts.MspWebContract (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface MspWebContract {

    public static interface IPresenter<T> {
        void attachIView(com.alipay.android.msp.ui.contracts.MspWebContract.IView p0);
        com.alipay.android.msp.ui.views.MspWebActivity getIView();
        android.app.Activity getActivity();
        void detachIView();
        boolean init(boolean p0, java.lang.String p1, java.lang.String p2, int p3, java.lang.String p4);
        void initWebUI(java.lang.String p0, java.lang.String p1, java.lang.String p2);
        void onLoadResource(android.webkit.WebView p0, java.lang.String p1);
        void onPageFinished(android.webkit.WebView p0, java.lang.String p1);
        default void onReceivedError(android.webkit.WebView p0, int p1, java.lang.String p2, java.lang.String p3) { }
        default void onReceivedSslError(android.webkit.WebView p0, android.webkit.SslErrorHandler p1, android.net.http.SslError p2) { }
    }

    public static interface IView {
        void attachIView(com.alipay.android.msp.ui.contracts.MspWebContract.IView p0);
        com.alipay.android.msp.ui.views.MspWebActivity getIView();
        android.app.Activity getActivity();
        void detachIView();
        boolean init(boolean p0, java.lang.String p1, java.lang.String p2, int p3, java.lang.String p4);
        void initWebUI(java.lang.String p0, java.lang.String p1, java.lang.String p2);
        void onLoadResource(android.webkit.WebView p0, java.lang.String p1);
        void onPageFinished(android.webkit.WebView p0, java.lang.String p1);
        void onReceivedError(android.webkit.WebView p0, int p1, java.lang.String p2, java.lang.String p3);
        void onReceivedSslError(android.webkit.WebView p0, android.webkit.SslErrorHandler p1, android.net.http.SslError p2);
    }
}
