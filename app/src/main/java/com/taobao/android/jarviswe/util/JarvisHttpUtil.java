/*
 * Performs one synchronous HTTP request through the network library and returns the response body
 * as a UTF-8 string. Connect and read timeouts are 20 seconds each and there are no retries. The
 * method, headers and form parameters are applied only when given, and a failure status yields an
 * empty string rather than null.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;
import anetwork.channel.http.HttpNetwork;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.JarvisEngine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JarvisHttpUtil {
    private static final String TAG           = "JarvisHttpUtil";
    /**
     * Zero retries means a failed request is tried only once.
     */
    private static final int    RETRY_TIME    = 0;
    private static final int    CONN_TIMEOUT  = 20 * 1000;
    private static final int    READ_TIMEOUT  = 20 * 1000;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * 通用带参数的http请求
     * @param url
     * @param method
     * @param headers
     * @param params
     * @return
     */
    public static String doRequest(String url, String method, Map<String, String> headers, Map<String, String> params) {
        Log.d(TAG, "upload binding info url：" + url);
        Network network = new HttpNetwork(JarvisEngine.getInstance().getContext());
        Request request = new RequestImpl(url);
        request.setBizId("89");
        request.setConnectTimeout(CONN_TIMEOUT);
        request.setReadTimeout(READ_TIMEOUT);
        request.setRetryTime(RETRY_TIME);

        // With no method given, the library's default method is used.
        if (!TextUtils.isEmpty(method)) {
            request.setMethod(method);
        }

        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.setHeader(new BasicHeader(entry.getKey(), entry.getValue()));
            }
        }

        if (params != null && params.size() > 0) {
            List<Param> paramList = new ArrayList<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramList.add(new StringParam(entry.getKey(), entry.getValue()));
            }
            request.setParams(paramList);
        }

        // syncSend waits for the response on the calling thread, so the caller must be on a thread
        // that is allowed to block.
        Response resp = network.syncSend(request, null);
        int statusCode = resp.getStatusCode();
        Log.d(TAG, "status code：" + statusCode);
        String result = "";
        // Any positive status, including 4xx and 5xx, counts as success and its body is returned;
        // zero or a negative status returns "".
        if (statusCode > 0) {
            Log.d(TAG, "success：" + url);
            byte[] datas = resp.getBytedata();
            try {
                // If decoding fails, result stays "".
                result = new String(datas, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                Log.e(TAG, "parse result error!");
            }
            Log.d(TAG, "result string: " + result);
        } else {
            Log.e(TAG, "failure：" + url);
        }
        return result;
    }
}
