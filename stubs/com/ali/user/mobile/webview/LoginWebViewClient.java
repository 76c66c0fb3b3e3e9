// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginWebViewClient: the login pages' web view client; a navigation goes
// to overrideUrlLoading, which a subclass overrides to take URLs over (this one takes none).
package com.ali.user.mobile.webview;

import com.uc.webview.export.WebView;

public class LoginWebViewClient extends com.uc.webview.export.WebViewClient {

    public LoginWebViewClient() {
    }
    public LoginWebViewClient(android.app.Activity p0) {
    }

    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return overrideUrlLoading(view, url);
    }
}
