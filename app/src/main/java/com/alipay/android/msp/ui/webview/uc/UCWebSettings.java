/*
 * Applies IWebSettings calls to the settings of one engine WebView, fetched once in the
 * constructor and handed out by UCWebviewImpl.getWebSettings.
 */
package com.alipay.android.msp.ui.webview.uc;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.IWebSettings;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

class UCWebSettings implements IWebSettings {
    private WebView mWebView;
    private WebSettings mSettings;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public UCWebSettings(WebView webView) {
        mWebView = webView;
        mSettings = mWebView.getSettings();
    }

    @Override
    public void setSavePassword(boolean savePassword) {
        // The save-password flag is applied through setSaveFormData here, whereas SysWebSettings
        // uses setSavePassword; on this engine the same call therefore controls form-data saving.
        mSettings.setSaveFormData(savePassword);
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
