/*
 * Sends an HTTP HEAD request to the URL given at construction and returns only the status code,
 * closing the response stream without reading it. doHttpRequestHead builds the connection through
 * CreateHttpOrHtppsUtil. On any failure it logs the error along with isNetworkAvailable, which
 * asks the system ConnectivityManager, via getNetworkInfo, whether an active network is connected
 * or connecting.
 */
package com.alibaba.wxlib.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.https.CreateHttpOrHtppsUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 发送HEAD请求的HTTP请求类
 *
 */
public class HttpRequestHead extends HttpRequest {
    private static final String TAG = "HttpRequestHead";

    static {
        ReportUtil.addClassCallTime(-124869599);
    }

    public HttpRequestHead(String url) {
        super(null, url);
    }

    public int doHttpRequestHead() {
        HttpURLConnection conn = null;
        int result = 0;
        // This is a JVM-wide system property, so keep-alive is turned off for every later
        // HttpURLConnection in the process, not only for this request.
        System.setProperty("http.keepAlive", "false");
        try {
            URL url = new URL(this.url);
            conn = CreateHttpOrHtppsUtil.create(url);
            conn.setRequestMethod("HEAD");
            // result is set before the stream is touched. For a status such as 404, getInputStream
            // throws IOException, the catch logs it, and 404 is still returned; 0 comes back only
            // when no status was obtained at all.
            result = conn.getResponseCode();
            conn.getInputStream().close();

            BaseLog.d(TAG, "doHttpRequestHead:" + this.url);
        } catch (MalformedURLException e) {
            BaseLog.e(TAG, e.getMessage() + " networkInfo = " + isNetworkAvailable(SysUtil.sApp), e);
        } catch (IOException e) {
            BaseLog.e(TAG, e.getMessage() + " networkInfo = " + isNetworkAvailable(SysUtil.sApp), e);
        } catch (Throwable t) {
            BaseLog.e(TAG, t.getMessage() + " networkInfo = " + isNetworkAvailable(SysUtil.sApp), t);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null)
        {
            return false;
        }
        return networkInfo.isConnectedOrConnecting();
    }
    public static NetworkInfo getNetworkInfo(Context context)
    {
        try
        {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
            return cm.getActiveNetworkInfo();
        }
        catch (Exception localException) {}
        // Any exception from the lookup, for instance from a null context, is swallowed and yields
        // null, which isNetworkAvailable reports as false.
        return null;
    }

    @Override
    protected byte[] execute() {
        return null;
    }
}
