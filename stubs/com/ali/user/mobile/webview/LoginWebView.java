// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginWebView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.webview;

public class LoginWebView {

    public LoginWebView() {
    }
    public LoginWebView(android.app.Activity p0) {
    }

    public java.lang.Object init() {
        return null;
    }

    public java.lang.Object setWebViewClient(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object setWebChromeClient(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object setLayoutParams(android.widget.RelativeLayout.LayoutParams p0) {
        return null;
    }

    public java.lang.Object loadUrl(java.lang.String p0) {
        return null;
    }
}
