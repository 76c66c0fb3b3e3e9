package com.alibaba.wireless.plugin.bridge.weex.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The page's plain HTTP request ("RapNetwork"), beside its mtop calls: the request is a JSON object
 * with url, method (GET unless given), headers, body (text) and timeout (ms); the answer's data holds
 * status, ok, headers and data (the response text). Requests run on a background thread; a request
 * that cannot be sent fails with RAP_FAILURE.
 */
public class RapNetworkApi extends ApiPlugin {
    public static final String CLASS_NAME = "RapNetwork";

    private static final int DEFAULT_TIMEOUT = 20000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @RapPluginAnno
    public void request(String requestString, final CallbackContext callbackContext) {
        if (TextUtils.isEmpty(requestString)) {
            BridgeResultUtils.sendFailResult(BridgeResult.PARAM_ERR, "empty param", callbackContext);
            return;
        }
        final JSONObject request;
        try {
            request = JSONObject.parseObject(requestString);
        } catch (RuntimeException e) {
            BridgeResultUtils.sendFailResult(BridgeResult.PARAM_ERR, "param is not a JSON object", callbackContext);
            return;
        }
        final String url = request == null ? null : request.getString("url");
        if (TextUtils.isEmpty(url)) {
            BridgeResultUtils.sendFailResult(BridgeResult.PARAM_ERR, "no url", callbackContext);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response = send(url, request);
                    BridgeResult result = new BridgeResult();
                    result.setData(response);
                    callbackContext.success(result);
                } catch (IOException | RuntimeException e) {
                    BridgeResultUtils.sendFailResult(BridgeResult.FAIL, String.valueOf(e.getMessage()), callbackContext);
                }
            }
        });
    }

    private static JSONObject send(String url, JSONObject request) throws IOException {
        String method = request.getString("method");
        method = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase();
        int timeout = request.containsKey("timeout") ? request.getIntValue("timeout") : DEFAULT_TIMEOUT;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            JSONObject headers = request.getJSONObject("headers");
            if (headers != null) {
                for (Map.Entry<String, Object> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            String body = request.getString("body");
            if (body != null && !"GET".equals(method) && !"HEAD".equals(method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            JSONObject responseHeaders = new JSONObject();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), TextUtils.join(",", header.getValue()));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            JSONObject response = new JSONObject();
            response.put("status", status);
            response.put("ok", status >= 200 && status < 300);
            response.put("headers", responseHeaders);
            response.put("data", in == null ? "" : readText(in));
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
