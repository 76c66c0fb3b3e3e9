// Stand-in for the IM SDK class WVCallBackContext (com.alibaba.mobileim.extra.xblink.jsbridge.WVCallBackContext): the context of one JS bridge call: the web view it came from, and the way back to the page (success or error with a WVResult). The page-side callback of the IM web container is not here: the answer is logged.
package com.alibaba.mobileim.extra.xblink.jsbridge;

import android.util.Log;

@SuppressWarnings("unchecked")
public class WVCallBackContext {
    private static final String TAG = "WVCallBackContext";
    private final Object webview;

    private String token;

    public WVCallBackContext(Object webview) {
        this.webview = webview;
    }

    /** The web view the call came from and the token of the call, which an answer names. */
    public WVCallBackContext(Object webview, String token) {
        this.webview = webview;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** The web view (the IM container's XBHybridWebView) the call came from. */
    public <T> T getWebview() {
        return (T) webview;
    }

    public void success(WVResult result) {
        Log.d(TAG, "success " + (result != null ? result.toJsonString() : "{}"));
    }

    public void error(WVResult result) {
        Log.d(TAG, "error " + (result != null ? result.toJsonString() : "{}"));
    }
}
