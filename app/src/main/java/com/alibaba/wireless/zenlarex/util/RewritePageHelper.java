/*
 * Runs a script in a WindVane web view that logs the marker __closeForRedirect__ to the page
 * console when the body's HTML is blank after trimming. Pages with content are left untouched.
 */
package com.alibaba.wireless.zenlarex.util;

import android.taobao.windvane.webview.IWVWebView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RewritePageHelper {

    static {
        ReportUtil.addClassCallTime(808163473);
    }

    private RewritePageHelper() {
    }

    private static final String REWRITE_ACTION = "(function() { if (!document.body.innerHTML.trim()) { console.log('__closeForRedirect__') } })();";

    public static void handlerRewritePage(IWVWebView webView) {
        if (webView == null) {
            throw new NullPointerException("iwvWebView is null");
        }

        webView.evaluateJavascript(REWRITE_ACTION);
    }
}
