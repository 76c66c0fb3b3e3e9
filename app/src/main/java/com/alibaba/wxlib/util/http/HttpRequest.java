/*
 * Base for HTTP requests run as a Runnable. run reports progress 0 to the callback, if one is set,
 * then calls the subclass's execute and drops the bytes it returns. The constructor passes the url
 * through SysUtil.checkHttpUrl before storing it. prepareHttpRequest stores a user agent and app
 * type in static fields shared by every request, so it must be called before requests that read
 * them. The class also defines numeric error codes, a 30-second timeout, UTF-8 encoding and a
 * prebuilt JSON error body.
 */
package com.alibaba.wxlib.util.http;

import com.alibaba.wxlib.R;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Http请求抽象类
 *
 *
 */
public abstract class HttpRequest implements Runnable {
    protected static final String SIGN_ERROR_CODE;
    /**
     * HTTP_ERROR_CODE_SocketTimeoutException｛1}
     */
    protected static final int HTTP_ERROR_CODE_SocketTimeoutException = 1;

    /**
     * HTTP_ERROR_CODE_ClientProtocolException｛2}
     */
    protected static final int HTTP_ERROR_CODE_ClientProtocolException = 2;

    /**
     * HTTP_ERROR_CODE_IOException｛3}
     */
    protected static final int HTTP_ERROR_CODE_IOException = 3;

    /**
     * HTTP_ERROR_CODE_IllegalArgumentException｛4}
     */
    protected static final int HTTP_ERROR_CODE_IllegalArgumentException = 4;

    /**
     * HTTP_ERROR_CODE_Exception｛5}
     */
    protected static final int HTTP_ERROR_CODE_Exception = 5;

    /**
     * HTTP_ERROR_CODE_OutOfMemoryError｛6}
     */
    protected static final int HTTP_ERROR_CODE_OutOfMemoryError = 6;

    /**
     * HTTP_ERROR_CODE_AssertionError｛7}
     */
    protected static final int HTTP_ERROR_CODE_AssertionError = 7;

    /**
     * Written only by prepareHttpRequest in this class; it stays 0, and sUserAgent stays null,
     * until then.
     */
    protected static int sAppType;

    static {
        ReportUtil.addClassCallTime(191666849);
        ReportUtil.addClassCallTime(-1390502639);
        // Built once at class load from a string resource, so SysUtil.getApplication must already
        // return an application when this class is first used. The body carries code 410.
        SIGN_ERROR_CODE = "{\"msg\":\"" + SysUtil.getApplication().getResources().getString(R.string.wxlib_token_failed) + "\",\"code\":410}";
    }

    protected IWxCallback jsonInterpret;

    protected String url;

    public static final String DEFAULT_ENCODE = "UTF-8";

    public static String sUserAgent;

    public static final int TIMEOUT = 30 * 1000;

    protected HttpRequest(IWxCallback jsonInterpret, final String url) {
        this.jsonInterpret = jsonInterpret;
        this.url = SysUtil.checkHttpUrl(url);
    }

    public static void prepareHttpRequest( String userAgent, int appType) {
        sUserAgent = userAgent;
        sAppType = appType;
    }

    public static int getAppType() {
        return sAppType;
    }

    /**
     * Leaves jsonInterpret and url null, so run skips the progress call.
     */
    protected HttpRequest() {
    }

    /**
     * @see Runnable#run()
     */
    public void run() {
        if (jsonInterpret != null) {
            jsonInterpret.onProgress(0);
        }
        execute();
    }

    protected abstract byte[] execute();

    /**
     * 图片地址返回其host，其余地址原样返回
     *
     * @param url
     * @return
     */
    protected URLResult getMonitorUrl(String url) {
        URLResult result = new URLResult();
        // The test is on how the whole string ends. For example, ".../a.png" yields its host with
        // result true, while ".../a.png?x=1" or ".../a.Png" is returned whole with result false.
        if (url != null && (url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("JPEG") || url.endsWith("JPG") || url.endsWith("gif") || url.endsWith("png"))) {
            try {
                URL url1 = new URL(url);
                result.url = url1.getHost();
                result.result = true;
                return result;
            } catch (MalformedURLException e) {
                // A malformed image url is returned unchanged with result false, the same as a
                // non-image url.
                e.printStackTrace();
                result.url = url;
                result.result = false;
            }
        } else {
            result.url = url;
            result.result = false;
        }
        return result;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the HttpRequest that created
     * it.
     */
    public class URLResult {
        public boolean            result;
        public String               url;
    }

}
