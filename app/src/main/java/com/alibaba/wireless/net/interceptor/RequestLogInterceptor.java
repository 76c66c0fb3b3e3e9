/*
 * Logs each network request through DLog when it starts and again when it finishes. intercept logs
 * the start, then continues the chain with the caller's callback wrapped in LogCallback.
 * LogCallback reads the eagleeye-traceid header in onResponseCode and keeps it in a field.
 * onFinish passes that value to responseReceive, so the trace id is only known if the
 * response-code callback fires before finish. Every wrapped callback is forwarded unchanged when
 * the original callback is not null.
 */
package com.alibaba.wireless.net.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anet.channel.util.HttpUrl;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import mtopsdk.common.util.HeaderHandlerUtil;

public class RequestLogInterceptor implements Interceptor {

    /**
     * Log code used for start events; finish events use the response code as their log code
     * instead.
     */
    public static final String REQUEST_START = "10000";
    private static final String TAG = "LogInterceptor";
    private static final String module = "com.alibaba.wireless.net";

    @Override
    public Future intercept(Chain chain) {
        Request requestRef = chain.request();
        requestStart(requestRef);
        // The request is passed on unchanged, and only the callback is replaced by the logging
        // wrapper.
        return chain.proceed(requestRef, new LogCallback(chain.callback()));
    }

    /**
     * Any exception while collecting fields is caught and printed, so a logging failure never
     * stops the request from proceeding.
     */
    public void requestStart(Request request) {
        try {
            HttpUrl httpUrl = request.getHttpUrl();
            // The URL path is used as the bizId argument for DLog.
            String bizId = httpUrl.path();
            Map<String, String> map = new HashMap<>(6);
            map.put("seq", request.getSeq());
            map.put("simpleUrl", httpUrl.simpleUrlString());
            map.put("decodeUrl", Uri.decode(request.getUrlString()));
            map.put("method", request.getMethod());
            map.put("readTimeout", String.valueOf(request.getReadTimeout()));
            map.put("connectTimeout", String.valueOf(request.getConnectTimeout()));
            DLog.iR(TAG, REQUEST_START, map, bizId, module);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void responseReceive(DefaultFinishEvent response, String eagleEyeTraceId) {
        try {
            Request request = response.request;

            HttpUrl httpUrl = request.getHttpUrl();
            String bizId = httpUrl.path();
            int responseCode = response.getHttpCode();
            Map<String, String> map = new HashMap<>(6);
            map.put("seq", request.getSeq());
            map.put("simpleUrl", httpUrl.simpleUrlString());
            map.put("decodeUrl", Uri.decode(request.getUrlString()));
            map.put("responseCode", String.valueOf(response.getHttpCode()));
            // desc holds the same string as responseCode.
            map.put("desc", String.valueOf(response.getHttpCode()));

            // A null or empty trace id is logged as the literal string "null".
            if (TextUtils.isEmpty(eagleEyeTraceId)) {
                map.put("traceId", "null");
            } else {
                map.put("traceId", eagleEyeTraceId);
            }
            // Codes of zero or more go to DLog.iR. A negative code, for example -1, goes to
            // DLog.eR, with the code string as the log code.
            if (responseCode >= 0) {
                DLog.iR(TAG, String.valueOf(responseCode), map, bizId, module);
            } else {
                DLog.eR(TAG, String.valueOf(responseCode), map, bizId, module);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class LogCallback implements Callback {
        private Callback mOriginCallback;

        /**
         * Stays null if onFinish arrives without a prior onResponseCode call. In that case the
         * finish log records "null" as the trace id.
         */
        private String eagleEyeTraceId;

        public LogCallback(Callback originCallback) {
            this.mOriginCallback = originCallback;
        }

        @Override
        public void onResponseCode(int i, Map<String, List<String>> map) {
            this.eagleEyeTraceId = HeaderHandlerUtil.getSingleHeaderFieldByKey(map, "eagleeye-traceid");
            if (mOriginCallback != null) {
                mOriginCallback.onResponseCode(i, map);
            }
        }

        @Override
        public void onDataReceiveSize(int i, int i1, ByteArray byteArray) {
            if (mOriginCallback != null) {
                mOriginCallback.onDataReceiveSize(i, i1, byteArray);
            }
        }

        @Override
        public void onFinish(DefaultFinishEvent defaultFinishEvent) {
            // The finish log is written before the original callback is notified.
            responseReceive(defaultFinishEvent, eagleEyeTraceId);
            if (mOriginCallback != null) {
                mOriginCallback.onFinish(defaultFinishEvent);
            }
        }
    }
}
