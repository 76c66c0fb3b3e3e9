/*
 * Applies IWebSettings calls to the WebSettings of one platform WebView, fetched once in the
 * constructor, so each setter changes that view's live settings.
 */
package com.alipay.android.msp.ui.webview.sys;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.IWebSettings;

class SysWebSettings implements IWebSettings {
    private WebView mWebView;
    private WebSettings mSettings;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public SysWebSettings(WebView webView) {
        mWebView = webView;
        // Cached once; SysWebViewImpl hands out this same object from getWebSettings, so changes
        // go straight to the view.
        mSettings = mWebView.getSettings();
    }

    @Override
    public void setSavePassword(boolean savePassword) {
        // Passes the flag through to the platform's deprecated save-password switch.
        mSettings.setSavePassword(savePassword);
    }

    @Override
    public void setJavaScriptEnabled(boolean javaScriptEnabled) {
        mSettings.setJavaScriptEnabled(javaScriptEnabled);
    }

    @Override
    public void setDefaultTextEncodingName(String encodingName) {
        mSettings.setDefaultTextEncodingName(encodingName);
    }

    @Override
    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }
}
