/*
 * Sends a GET request to a dispatch service that resolves a child account for a fromId/toId pair.
 * The URL uses the pre host when Env.getType() is 1 and the https host otherwise. It carries the
 * URL-encoded ids plus any extra non-empty params. The request goes out asynchronously through
 * DegradableNetwork with 30-second timeouts, and SplitFlowNewCallback passes the unparsed response
 * text or an error to wxCallback.
 */
package com.taobao.message.datasdk.facade.bc.splitflow.remote;

import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SplitFlowRemoteImpl {

    private static final String TAG = "SplitFlowRemoteImpl";

    static {
        Dog.watch(189, "com.taobao.android:datasdk_facade");
    }

    /**
     * 请求新的带参数的分流接口, 官方分流
     */
    public void asyncNewRedirectChildAccount(String fromId, String toId, Map<String, String> params, IWxCallback wxCallback) {
        // These inputs return silently, and the callback is never called.
        if (TextUtils.isEmpty(fromId) || TextUtils.isEmpty(toId) || wxCallback == null) {
            return;
        }
        SplitFlowNewCallback splitFlowNewCallback = new SplitFlowNewCallback(wxCallback);
        StringBuilder urlsb = new StringBuilder();
        try {
            if (Env.getType() == 1) {
                urlsb.append("http://pre-dispatch.example/dispatch?");
            } else {
                urlsb.append("https://dispatch.example/dispatch?");
            }
            // The ids are URL-encoded, so a space in fromId becomes "+".
            urlsb.append("charset=utf-8&fromId=").append(URLEncoder.encode(fromId, "UTF-8")).append("&toId=").append(URLEncoder.encode(toId, "UTF-8"));
            if (params != null) {
                // The URL already contains "?", so appendParams only adds "&key=value" pairs here.
                urlsb = new StringBuilder(appendParams(urlsb.toString(), params));
            }
            if (Env.isDebug()) {
                MessageLog.e(TAG, "asyncRedirectChildAccountNew url=" + urlsb.toString());
            }
            Network network = new DegradableNetwork(Env.getApplication());
            Request request = new RequestImpl(urlsb.toString());
            request.setMethod("GET");
            request.setConnectTimeout(30000);
            request.setReadTimeout(30000);
            network.asyncSend(request, null, null, splitFlowNewCallback);
        } catch (Exception e) {
            // Failures thrown while building or sending the request are reported with code 0.
            wxCallback.onError(0, e.getMessage());
            MessageLog.e(TAG, "asyncNewRedirectChildAccount error:" + Log.getStackTraceString(e));
        }
    }

    private static String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        // Adds "?" only when the URL has none, after which the first pair still starts with "&":
        // "u" with {k: v} becomes "u?&k=v".
        if (sb.length() > 0 && params != null && sb.toString().indexOf("?") == -1) {
            sb.append("?");
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                // Null or empty values are skipped; keys are appended without encoding, and the
                // map's iteration order sets the parameter order.
                if (!TextUtils.isEmpty(val)) {
                    try {
                        sb.append("&").append(key).append("=").append(URLEncoder.encode(val, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }
}
