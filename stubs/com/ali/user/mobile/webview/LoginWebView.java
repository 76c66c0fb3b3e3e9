// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginWebView: the login pages' web view, a UC-export web view (here the
// system web view) made for an activity; init() sets nothing more up here.
package com.ali.user.mobile.webview;

public class LoginWebView extends com.uc.webview.export.WebView {

    public LoginWebView(android.app.Activity p0) {
        super(p0);
    }

    public void init() {
        
    }
}
