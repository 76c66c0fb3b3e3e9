// Stand-in for the mtop SDK class com.taobao.mtop.wvplugin.MtopWVPlugin: the web-view plugin through which
// pages call mtop. No web view bridge is set up here: register only records that it was asked, the page URL
// and user agent are those the plugin was given, and results handed to wvCallback are logged.
package com.taobao.mtop.wvplugin;

import android.util.Log;

public class MtopWVPlugin extends android.taobao.windvane.jsbridge.WVApiPlugin {
    private static volatile boolean registered;
    private volatile String currentUrl;
    private volatile String userAgent;

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }

    public void setPage(String url, String ua) {
        this.currentUrl = url;
        this.userAgent = ua;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /** Hands a call's result back to the page (the SDK's MtopResult; here only logged). */
    public void wvCallback(Object result) {
        Log.i("MtopWVPlugin", "result for the page: " + result);
    }
}
