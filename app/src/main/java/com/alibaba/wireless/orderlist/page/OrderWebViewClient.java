/*
 * Extends the web view client to report load errors, SSL errors and slow page loads to SLS
 * logging. Each override first runs the superclass method. It then builds a string map tagged with
 * an ERROR_TYPE value and passes it to LogSLSUtils.trackSLSError.
 */
package com.alibaba.wireless.orderlist.page;

import android.content.Context;
import android.net.http.SslError;

import com.alibaba.wireless.orderlistV2.util.LogSLSUtils;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class OrderWebViewClient extends AliWebViewClient {
    private static final String ERROR_TYPE = "ERROR_TYPE";
    private static final String ERROR_TYPE_RECEIVED = "RECEIVED_ERROR";
    private static final String ERROR_TYPE_SSL = "SSL_ERROR";
    private static final String ERROR_TYPE_OVERTIME = "OVERTIME_ERROR";

    /**
     * Compared with getPageCostTime: a cost below 1000 is not reported, while a cost of exactly
     * 1000 is reported.
     */
    private static final long PAGE_COST_THRESHOLD = 1000L;

    public OrderWebViewClient(Context context) {
        super(context);
    }

    public OrderWebViewClient(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String errorMsg, String url) {
        super.onReceivedError(webView, errorCode, errorMsg, url);
        HashMap<String, String> errMap = new HashMap<>();
        errMap.put(ERROR_TYPE, ERROR_TYPE_RECEIVED);
        errMap.put("errorCode", String.valueOf(errorCode));
        errMap.put("description", errorMsg);
        errMap.put("url", url);
        LogSLSUtils.trackSLSError(errMap);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // This override never calls proceed or cancel on the handler; it leaves that to the
        // superclass and only records the error.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        HashMap<String, String> errMap = new HashMap<>();
        errMap.put(ERROR_TYPE, ERROR_TYPE_SSL);
        // A null error is logged with placeholder text so that toString is never called on null.
        if (sslError == null) {
            errMap.put("info", "error info is null");
        } else {
            errMap.put("info", sslError.toString());
        }
        LogSLSUtils.trackSLSError(errMap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        long costTime = getPageCostTime();
        // Example: a cost of 800 returns here without logging, while a cost of 1500 logs
        // OVERTIME_ERROR with costTime 1500 and the url.
        if (costTime < PAGE_COST_THRESHOLD) {
            return;
        }
        HashMap<String, String> errMap = new HashMap<>();
        errMap.put(ERROR_TYPE, ERROR_TYPE_OVERTIME);
        errMap.put("costTime", String.valueOf(costTime));
        errMap.put("url", url);
        LogSLSUtils.trackSLSError(errMap);
    }
}
