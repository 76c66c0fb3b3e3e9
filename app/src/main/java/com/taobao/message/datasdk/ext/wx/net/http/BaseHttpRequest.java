/*
 * Base for runnable HTTP requests: run reports progress 0 and then calls the subclass's execute,
 * whose outcome reaches the caller only through the callback field. The constructor always wraps
 * the caller's callback in the private Callback class, so every success or error is also committed
 * to AppMonitorWrapper with the request URL, even when the caller passed no callback. User agent
 * and app type are static, shared by all requests and set through prepareHttpRequest.
 */
package com.taobao.message.datasdk.ext.wx.net.http;

import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.datasdk.ext.wx.utils.HttpUtil;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.util.MessageLog;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseHttpRequest implements Runnable {

    /**
     * Canned JSON reply with code 410 that subclasses hand back in place of a real response when a
     * token check fails, as HttpRequestGet does.
     */
    protected static final String SIGN_ERROR_CODE = "{\"msg\":\"token校验失败\",\"code\":410}";

    /**
     * Result of getMonitorUrl: url holds the host when result is true, otherwise the URL exactly
     * as given.
     */
    public class URLResult {
        public String url;
        boolean result;
    }

    protected static final String DEFAULT_ENCODE = "UTF-8";

    /**
     * Process-wide values written only by prepareHttpRequest and read by every request created
     * afterwards.
     */
    public static String sUserAgent;

    protected static int sAppType;

    protected static final int TIMEOUT = 30000;

    protected static final int ERROR_CODE_SOCKET_TIMEOUT = 1;
    protected static final int ERROR_CODE_CLIENT_PROTOCOL = 2;
    protected static final int ERROR_CODE_IO = 3;
    protected static final int ERROR_CODE_ILLEGAL_ARGUMENT = 4;
    protected static final int ERROR_CODE_EXCEPTION = 5;
    protected static final int ERROR_CODE_OUT_OF_MEMORY = 6;
    protected static final int ERROR_CODE_ASSERTION = 7;

    protected IWxCallback callback;

    protected String url;

    protected BaseHttpRequest(String url) {
        this(null, url);
    }

    protected BaseHttpRequest(IWxCallback callback, String url) {
        // The wrapper keeps the url as passed in for monitoring, while the field below holds
        // whatever HttpUtil.checkHttpUrl returns for it.
        this.callback = new Callback(callback,url);
        this.url = HttpUtil.checkHttpUrl(url);
    }

    public static void prepareHttpRequest(String userAgent, int appType) {
        sUserAgent = userAgent;
        sAppType = appType;
    }

    public static int getAppType() {
        return sAppType;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onProgress(0);
        }
        // The returned bytes are dropped here, so code running this as a Runnable learns the
        // outcome only through the callback.
        execute();
    }

    protected abstract byte[] execute();

    /**
     * 获取该URL监控的URL和是否启动监控
     * @param url
     * @return
     */
    protected URLResult getMonitorUrl(String url) {
        URLResult result = new URLResult();
        // Only all-lower or all-upper suffixes match, and anything after the extension prevents a
        // match, so 'a.jpg?w=1' and 'a.Jpg' both fall through to result false.
        if(url != null && (url.endsWith("jpg")||url.endsWith("JPG")|| url.endsWith("jpeg")||url.endsWith("JPEG")
                ||url.endsWith("gif")||url.endsWith("GIF")||url.endsWith("png")||url.endsWith("PNG"))) {
            try {

                URL httpUrl = new URL(url);
                result.url = httpUrl.getHost();
                result.result = true;
                return result;

            } catch (MalformedURLException e) {
                // A malformed URL falls through to the default below, returning the original url
                // with result false.
                e.printStackTrace();

            }

        }

        result.url = url;
        result.result = false;
        return result;
    }

    private static class Callback implements IWxCallback{
        private IWxCallback callback;
        private String url;

        public Callback(IWxCallback callback ,String url){
            this.callback = callback;
            this.url = url;
        }

        @Override
        public void onSuccess(Object... data) {
            if (callback != null) {
                callback.onSuccess(data);
            }
            // The monitoring commit runs after the caller's callback returns, so an exception
            // thrown from that callback skips it.
            AppMonitorWrapper.alarmCommitSuccess("IM_BC", "HttpRequest", url);
        }

        @Override
        public void onError(int code, String info) {
            MessageLog.e("BaseHttpRequest","url:"+ url + " request failed:" + info + "--" + info);
            if (callback != null) {
                callback.onError(code, info);
            }
            AppMonitorWrapper.alarmCommitFail("IM_BC", "HttpRequest",
                    url, String.valueOf(code), info);
        }

        @Override
        public void onProgress(int progress) {
            if (callback != null) {
                callback.onProgress(progress);
            }
        }
    }

}
