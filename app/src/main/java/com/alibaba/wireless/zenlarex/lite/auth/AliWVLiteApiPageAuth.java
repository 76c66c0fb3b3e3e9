/*
 * Decides per page whether JS API calls are checked. When they are, a call passes only if the
 * config rules match both the page URL and the name origin + "." + methodName.
 */
package com.alibaba.wireless.zenlarex.lite.auth;

import android.taobao.windvane.jsbridge.WVJSAPIPageAuth;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.wireless.zenlarex.lite.config.AliWVLiteApiAuthList;

public class AliWVLiteApiPageAuth extends WVJSAPIPageAuth {

    @Override
    protected boolean needAuth(IWVWebView webView) {
        // A web view that implements IAuthenticator decides for itself. Any other web view falls
        // back to the superclass default.
        if (webView instanceof IAuthenticator) {
            return ((IAuthenticator)webView).needAuth();
        }
        return super.needAuth(webView);
    }

    @Override
    public boolean apiAuthCheck(String url, String origin, String methodName, String param) {
        return AliWVLiteApiAuthList.getInstance().isAgreeAuth(url, origin + "." + methodName);
    }
}
