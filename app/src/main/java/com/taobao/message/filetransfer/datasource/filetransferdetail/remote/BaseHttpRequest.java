/*
 * Base for HTTP requests that run as a Runnable. The run method reports progress 0 and then calls
 * the subclass's execute, whose returned bytes run ignores. Each request wraps its caller's
 * IWxCallback in Callback, which forwards errors, progress and success to the caller. The wrapper
 * also logs failures and commits success or failure alarms to the app monitor under the url it was
 * given. The static user agent and app type are shared by all requests and set through
 * prepareHttpRequest.
 */
package com.taobao.message.filetransfer.datasource.filetransferdetail.remote;

import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.datasdk.ext.wx.utils.HttpUtil;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseHttpRequest implements Runnable {

    private static final String TAG = "BaseHttpRequest";
    protected static final String DEFAULT_ENCODE = "UTF-8";
    protected static final int TIMEOUT = 30 * 1000; // 30s
    protected static int sAppType;
    protected static final String SIGN_ERROR_CODE = "{\"msg\":\"token\u6821\u9a8c\u5931\u8d25\",\"code\":410}";

    protected String url;
    protected IWxCallback callback;
    protected static final int ERROR_CODE_SOCKET_TIMEOUT = 1;
    protected static final int ERROR_CODE_CLIENT_PROTOCOL = 2;
    protected static final int ERROR_CODE_IO = 3;
    protected static final int ERROR_CODE_ILLEGAL_ARGUMENT = 4;
    protected static final int ERROR_CODE_EXCEPTION = 5;
    protected static final int ERROR_CODE_OUT_OF_MEMORY = 6;
    protected static final int ERROR_CODE_ASSERTION = 7;

    public static String sUserAgent;

    public BaseHttpRequest(String url){
        this(null, url);
    }

    /**
     * Overwrites process-wide values, so a later call changes them for every request from then on.
     */
    public static void prepareHttpRequest(String userAgent, int appType){
        sUserAgent = userAgent;
        sAppType = appType;
    }

    public class URLResult {
        boolean result;
        public String url;
    }

    public URLResult getMonitorUrl(String url) {
        URLResult result = new URLResult();
        if (url != null && (url.endsWith("jpg") || url.endsWith("JPG") || url.endsWith("jpeg")
                || url.endsWith("JPEG") || url.endsWith("gif") || url.endsWith("GIF")
                || url.endsWith("png") || url.endsWith("PNG"))) {
            try {
                URL u = new URL(url);
                result.url = u.getHost();
                result.result = true;
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                result.url = url;
                result.result = false;
                return result;
            }
        }
        result.url = url;
        result.result = false;
        return result;
    }

    /**
     * The callback is wrapped even when null, so monitoring still runs. The wrapper keeps the url
     * as passed, while this.url holds the value returned by HttpUtil.checkHttpUrl.
     */
    public BaseHttpRequest(IWxCallback callback, String url){
        super();
        this.callback = new Callback(callback, url);
        this.url = HttpUtil.checkHttpUrl(url);
    }

    public static int getAppType() {
        return sAppType;
    }

    public static class Callback implements IWxCallback{

        private IWxCallback callback;
        private String url;

        public Callback(IWxCallback callback, String url){
            super();
            this.callback = callback;
            this.url = url;
        }

        @Override
        public void onError(int code, String info) {
            StringBuilder builder = new StringBuilder("url:");
            builder.append(url).append(" request failed:").append(info).append("--");
            LogHelper.appendAndLogError(builder, info, TAG);
            if(callback != null){
                callback.onError(code, info);
            }
            AppMonitorWrapper.alarmCommitFail("IM_BC", "HttpRequest", url, String.valueOf(code), info);
        }

        @Override
        public void onProgress(int progress) {
            if(callback != null){
                callback.onProgress(progress);
            }
        }

        @Override
        public void onSuccess(Object... results) {
            if(callback != null){
                callback.onSuccess(results);
            }
            AppMonitorWrapper.alarmCommitSuccess("IM_BC", "HttpRequest", url);
        }

    }
    /**
     * Progress 0 reaches the caller before execute starts, so a listener sees the request begin
     * even if execute then reports an error.
     */
    @Override
    public void run() {
        if(callback != null){
            callback.onProgress(0);
        }
        execute();
    }

    public abstract byte[] execute();

}
