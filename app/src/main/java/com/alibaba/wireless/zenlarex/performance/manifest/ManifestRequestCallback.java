/*
 * Gathers the body of one manifest network request and turns its outcome into a client callback
 * plus one metrics record. onNetworkResponse stores the status, and onReceiveData appends each
 * chunk to an in-memory buffer. onFinish decodes the buffer as UTF-8 JSON, runs the client's
 * converter if one is set, and calls onSuccess or onFailed. The params map from
 * ManifestRequestClient holds the url and gains requestCost, msg and status before it is committed
 * to the client's monitor; onError records its message and commits without calling the client
 * callback.
 */
package com.alibaba.wireless.zenlarex.performance.manifest;

import android.taobao.windvane.export.network.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ManifestRequestCallback extends RequestCallback {

    public final Map params;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public final ManifestRequestClient client;
    /**
     * Stays 0 if no network response arrives, so onFinish then reports "ResponseError0".
     */
    public int statusCode = 0;
    public final long startTime;

    public ManifestRequestCallback(ManifestRequestClient client, HashMap monitor, long startTime) {
        this.client = client;
        this.params = monitor;
        this.startTime = startTime;
    }

    @Override
    public void onFinish() {
        final ByteArrayOutputStream buffer = this.buffer;
        final ManifestRequestClient client = this.client;
        final Map params = this.params;

        // Measured from the start time set when the request was built, for example a start of 1000
        // ms and a finish at 1350 ms store "350".
        params.put("requestCost", String.valueOf(System.currentTimeMillis() - startTime));

        try {
            if (statusCode == 200) {
                String resultString = buffer.toString(StandardCharsets.UTF_8.toString());
                //replace可能有坑
                resultString = resultString.replace("&quot;", "\"");
                JSONObject jsonResult = JSON.parseObject(resultString);

                ManifestRequestClient.IResponseConverter<?> converter = client.converter;
                // Without a converter, the callback receives the raw JSONObject.
                Object result = (converter != null ? converter.convert(jsonResult) : jsonResult);

                client.callback.onSuccess(result);
                params.put("msg", "success");
                params.put("status", "1");
            } else {
                String msg = "ResponseError" + statusCode;
                params.put("msg", msg);
                params.put("status", "0");
                client.callback.onFailed(statusCode, msg);
            }
        } catch (Exception ex) {
            String msg = ex.getMessage();
            params.put("msg", msg);
            params.put("status", "0");
            client.callback.onFailed(0, msg);
        } finally {
            try {
                buffer.close();
            } catch (IOException ignored) {
            }

            if (client.monitor != null) {
                client.monitor.commit(params);
            }
        }
    }

    @Override
    public void onNetworkResponse(int statusCode, Map<String, List<String>> headers) {
        super.onNetworkResponse(statusCode, headers);
        // Kept for onFinish, which treats only exactly 200 as success.
        this.statusCode = statusCode;
    }

    @Override
    public void onError(int i, String msg) {
        try {
            buffer.close();
        } catch (IOException ignored) {
        }

        final Map params = this.params;
        params.put("msg", msg);
        params.put("status", "0");
        if (client.monitor != null) {
            client.monitor.commit(params);
        }
    }

    @Override
    public void onReceiveData(byte[] data) {
        super.onReceiveData(data);
        try {
            // Chunks pile up in arrival order, and the whole body stays in memory until onFinish.
            buffer.write(data);
        } catch (IOException ex) {
            final Map params = this.params;
            params.put("msg", "ReceiveDataError");
            params.put("status", "0");
            client.callback.onFailed(0, "ReceiveDataError");
            try {
                buffer.close();
            } catch (IOException ignored) {
            }
        }
    }
}
