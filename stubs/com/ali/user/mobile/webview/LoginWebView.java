// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginWebView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.webview;

public class LoginWebView {

    public void init() {
        
    }

    public void setWebViewClient(java.lang.Object p0) {
        
    }

    public void setWebChromeClient(java.lang.Object p0) {
        
    }

    public LoginWebView() {
    }
    public LoginWebView(android.app.Activity p0) {
    }

    public void setLayoutParams(android.widget.RelativeLayout.LayoutParams p0) {
        
    }

    public void loadUrl(java.lang.String p0) {
        
    }
}
