/*
 * Holds the settings of one HTTP call: method, URL, headers, body, user agent, timeouts and a
 * retry budget. All fields are fixed at construction except the retry count, which isNeedRetry
 * spends one at a time.
 */
package com.alibaba.sdk.android.media.utils;

import java.util.HashMap;

public class HttpRequest {
    public enum Method {
        GET("GET"),
        POST("POST");
        public final String format;

        Method(String format) {
            this.format = format;
        }

    }

    public final String mUrl;
    public final Method mMethod;
    public final HashMap<String, String> mHeaders;
    public final String mUserAgent;
    public final ByteArrayEntity mEntity;
    public final int mReadTimeout;
    public final int mConnectTimeout;
    public int mRetryCounts;

    public HttpRequest(Method method, String url, HashMap<String, String> headers, ByteArrayEntity entity, String userAgent,
                       int readTimeout, int connectTimeout, int retryCounts){
        mMethod = method;
        mUrl = url;
        mHeaders = headers;
        mEntity = entity;
        mUserAgent = userAgent;
        mReadTimeout = readTimeout;
        mConnectTimeout = connectTimeout;
        mRetryCounts = retryCounts;
    }

    /**
     * Each true answer uses up one retry: starting from 2, calls return true, true, then false
     * from then on; synchronized so concurrent callers cannot both take the last retry.
     */
    public synchronized boolean isNeedRetry() {
        if(mRetryCounts > 0) {
            mRetryCounts--;
            return true;
        }
        return false;
    }
}
