/*
 * Base for runnable HTTP jobs that report through an IWxCallback. The constructor normalizes the
 * URL with checkHttpUrl, then run() sends progress 0 and hands off to the subclass's execute().
 * getMonitorUrl turns a URL into a key for monitoring counters. The user agent and app type are
 * static, so every request shares them, and prepareHttpRequest sets them.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class HttpRequest implements Runnable {
    public static final String DEFAULT_ENCODE = "UTF-8";
    protected static final String SIGN_ERROR_CODE = "{\"msg\":\"token\u6821\u9a8c\u5931\u8d25\",\"code\":410}";
    /**
     * Passed to setConnectTimeout and setReadTimeout, which take milliseconds, so each limit is 30
     * seconds.
     */
    public static final int TIMEOUT = 30000;
    protected static final int HTTP_ERROR_CODE_SocketTimeoutException = 1;
    protected static final int HTTP_ERROR_CODE_ClientProtocolException = 2;
    protected static final int HTTP_ERROR_CODE_IOException = 3;
    protected static final int HTTP_ERROR_CODE_IllegalArgumentException = 4;
    protected static final int HTTP_ERROR_CODE_Exception = 5;
    protected static final int HTTP_ERROR_CODE_OutOfMemoryError = 6;
    protected static final int HTTP_ERROR_CODE_AssertionError = 7;
    /**
     * One value serves every request and is sent as the User-Agent header; it is null until
     * assigned.
     */
    public static String sUserAgent;
    protected static int sAppType;
    protected IWxCallback jsonInterpret;
    protected String url;

    protected HttpRequest(IWxCallback jsonInterpret, String url) {
        this.jsonInterpret = jsonInterpret;
        this.url = checkHttpUrl(url);
    }

    public static String checkHttpUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return url;
        }
        WxLog.v("HttpRequest", "url before:" + url);
        StringBuilder sb = new StringBuilder();
        if (url.startsWith("//")) {
            sb.append("http:");
            sb.append(url);
        } else {
            sb.append(url);
        }
        url = sb.toString();
        WxLog.v("HttpRequest", "url after:" + url);
        return url;
    }

    public static void prepareHttpRequest(String userAgent, int appType) {
        sUserAgent = userAgent;
        sAppType = appType;
    }

    public static int getAppType() {
        return sAppType;
    }

    protected HttpRequest() {
    }

    /**
     * Progress 0 is sent before execute() starts, so the callback sees the job begin even if the
     * request fails at once.
     */
    public void run() {
        if (null != this.jsonInterpret) {
            this.jsonInterpret.onProgress(0);
        }

        this.execute();
    }

    protected URLResult getMonitorUrl(String url) {
        URLResult result = new URLResult();
        // The suffix test is case-sensitive: jpg and jpeg match in all-lower or all-upper case,
        // but gif and png match only in lower case. An image URL collapses to its host, so
        // counters group per server. Any other URL, or one that fails to parse, is kept as given
        // with result false.
        if(url != null && (url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("JPEG") || url.endsWith("JPG") || url.endsWith("gif") || url.endsWith("png"))) {
            try {
                URL url1 = new URL(url);
                result.url = url1.getHost();
                result.result = true;
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                result.url = url;
                result.result = false;
                return result;
            }
        } else {
            result.url = url;
            result.result = false;
            return result;
        }
    }

    protected abstract byte[] execute();

    public class URLResult {
        public boolean result;
        public String url;

        public URLResult() {
        }
    }
}
