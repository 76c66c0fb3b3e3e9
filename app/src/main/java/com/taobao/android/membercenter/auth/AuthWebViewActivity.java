/*
 * Web-page variant of the auth confirmation: it hides the title-bar back button and, on destroy,
 * hands its URL to AuthComponent to drop the pending message.
 */
package com.taobao.android.membercenter.auth;

import android.os.Bundle;

import com.ali.user.mobile.webview.WebViewActivity;

public class AuthWebViewActivity extends WebViewActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAPTitleBar.setBackButtonVisiable(false);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        AuthComponent.getInstance(getApplicationContext()).removeMessageFromList(mUrl);
    }
}
