/*
 * Fetches a worker script synchronously through the degradable network channel, blocking the
 * calling thread. It returns the body as text, or null on failure, and reports each failed request
 * as a custom analytics event.
 */
package com.alibaba.wireless.engine.script;

import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

/**
 * 页面worker脚本加载 - 同步请求网络。
 */
public class ScriptLoader {

    public String syncLoad(String url) {
        // A null or empty url returns null without sending a request or reporting an event.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Request request = new RequestImpl(url);
        request.setExtProperty("CheckContentLength", "true");
        DegradableNetwork network = new DegradableNetwork(null);
        Response response = network.syncSend(request, null);
        // Only status 200 with a non-empty body counts as success. The bytes are decoded with the
        // platform default charset.
        if (response.getStatusCode() == 200 &&
                response.getBytedata() != null &&
                response.getBytedata().length > 0) {
            return new String(response.getBytedata());
        }
        Log.e("V8Worker", "errCode = " + response.getStatusCode());
        Log.e("V8Worker", "errMsg = " + response.getDesc());

        // The event records the status code and description as strings, for example errCode "404".
        HashMap<String, String> args = new HashMap<>();
        args.put("errCode", "" + response.getStatusCode());
        args.put("errMsg", "" + response.getDesc());
        UTLog.customEvent("ScriptLoader", args);
        return null;
    }
}
