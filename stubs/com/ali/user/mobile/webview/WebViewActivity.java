// Stand-in for the account-login SDK (com.ali.user.mobile) class WebViewActivity: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.webview;

public class WebViewActivity {

    public void onCreate(android.os.Bundle savedInstanceState) {
        
    }

    public void onDestroy() {
        
    }

    public void cancleOperation() {
        
    }
}
