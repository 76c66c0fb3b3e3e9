/*
 * Reports network activity to a connected devtools session as Chrome-style Network events.
 * MuisePlugin switches reporting on and off through onConnected and onDisconnect, which set the
 * shared plugin and flag. Each report method reads both, returns early when reporting is off, and
 * sends its payload through the plugin's server. onNetworkStarted opens a request and hands back
 * the id that onNetworkSuccess, onNetworkSuccess2 or onNetworkFailed must be given later. The two
 * mock methods always return a failed response.
 */
package com.taobao.android.muise_sdk.devtool;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * `推荐` API
 * XSNetworkDevTool.onNetworkStarted, 请求开始
 * XSNetworkDevTool.onNetworkSuccess, 请求完成
 * XSNetworkDevTool.onNetworkFailed, 请求失败
 */


public class XSNetworkDevTool {

    /**
     * Response shape returned by the mock methods; succ defaults to true, and headers and extras
     * may be null.
     */
    public static class MockNetResponse {
        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        public boolean succ = true;
        public String status;
        @Nullable
        public Map<String, String> headers;
        public String errMsg;
        public byte[] data;
        @Nullable
        public Map<String, Object> extras;
    }

    /**
     * Matched as substrings of a lower-cased Content-Type, so "application/json; charset=utf-8"
     * counts as text.
     */
    public static final String[] STRING_CONTENT_TYPE = {
            "application/json",
            "application/javascript",
            "application/ecmascript",
            "text/plain",
            "text/html",
    };

    /**
     * Set and cleared together by onConnected and onDisconnect; readers copy the plugin into a
     * local and check both.
     */
    private static volatile MuisePlugin sMuisePlugin;
    private static volatile boolean sIsOn = false;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public static boolean isOn() {
        return sIsOn;
    }

    static void onConnected(MuisePlugin plugin) {
        sMuisePlugin = plugin;
        sIsOn = true;
    }

    static void onDisconnect() {
        sMuisePlugin = null;
        sIsOn = false;
    }

    /**
     * Null becomes an empty string; otherwise the result is single-line Base64, e.g. bytes {1,2,3}
     * give "AQID".
     */
    private static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return new String(Base64.encode(data, Base64.NO_WRAP));
    }

    /**
     * Shared counter; the first request id is "1" and ids keep growing across connections.
     */
    private static AtomicInteger sId = new AtomicInteger();

    /**
     * @param type      type
     * @param url       url
     * @param data      the data
     * @return request id
     */
    @Nullable
    public static String onNetworkStarted(@NonNull String type, @NonNull String url, @NonNull String data,
                                          @Nullable Map<String, String> headers, @Nullable String method, @Nullable byte[] postData) {
        try {
            final MuisePlugin plugin = sMuisePlugin;
            // Returns "err" rather than null when reporting is off and after any failure, so "err"
            // marks a request that was not reported.
            if (!sIsOn || plugin == null) {
                return "err";
            }

            String requestId = String.valueOf(sId.incrementAndGet());

            JSONObject payload = new JSONObject();
            payload.put("requestId", requestId);
            // Seconds as a fraction, e.g. 1500 ms since the epoch gives 1.5; the same value is
            // used for both timestamp and wallTime.
            double timeStamp = System.currentTimeMillis() / 1000.;
            payload.put("timestamp", timeStamp);
            payload.put("wallTime", timeStamp);

            JSONObject initiator = new JSONObject();
            payload.put("initiator", initiator);
            initiator.put("type", type);
            initiator.put("url", url);

            JSONObject request = new JSONObject();
            payload.put("request", request);
            // A null method is reported as GET.
            request.put("method", method == null ? "GET" : method);
            request.put("url", url);
            if (headers != null) {
                JSONObject jsonHead = new JSONObject();
                request.put("headers", jsonHead);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    jsonHead.put(entry.getKey(), entry.getValue());
                }
            }
            if (postData != null) {
                // The request body is always sent Base64-encoded.
                request.put("postData", encode(postData));
            }
            // The id is returned only after the event is sent, so a send failure yields "err"
            // instead.
            plugin.getServer().sendMsg("Network.requestWillBeSent", payload);
            return requestId;
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }
        return "err";
    }

    @NonNull
    public static MockNetResponse syncNetworkMock(@NonNull String type, @NonNull String url,
                                                  @Nullable Map<String, String> headers, @Nullable String method,
                                                  @Nullable String body) {
        // Ignores its arguments and always returns the status-500 failure from makeErrorResponse.
        return makeErrorResponse();
    }

    public static MockNetResponse syncNetworkMock2(@NonNull String type, @NonNull String url,
                                                   @NonNull String method, @Nullable Map<String, List<String>> headers, @NonNull byte[] body) {
        return makeErrorResponse();
    }

    private static MockNetResponse makeErrorResponse() {
        // data, headers and extras are left null.
        MockNetResponse response = new MockNetResponse();
        response.succ = false;
        response.status = "500";
        response.errMsg = "MockServerFailed";
        return response;
    }

    /**
     * Flattens multi-value headers and forwards to onNetworkSuccess.
     */
    public static void onNetworkSuccess2(@NonNull String id, @NonNull String status,
                                         @NonNull String protocol, @Nullable Map<String, List<String>> headers, @NonNull byte[] data) {
        try {
            // Keys that are null or map to a null or empty list are dropped. A single value is
            // kept as is; several become the list's toString, e.g. [a, b] gives "[a, b]".
            HashMap<String, String> header = new HashMap<String, String>();
            if (headers != null) {
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    List<String> values = entry.getValue();
                    if (values != null && values.size() >= 1 && entry.getKey() != null) {
                        header.put(entry.getKey(), values.size() == 1 ? values.get(0) : values.toString());
                    }
                }
            }
            // Errors inside onNetworkSuccess are caught there; this catch covers the flattening
            // step.
            onNetworkSuccess(id, status, protocol, header, data);
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }

    }

    /**
     *
     * @param id 请求唯一id
     * @param status 状态码
     * @param protocol
     * @param headers
     * @param data
     */
    public static void onNetworkSuccess(@NonNull String id, @NonNull String status, @NonNull String protocol,
                                        @Nullable Map<String, String> headers, @NonNull byte[] data) {
        try {
            final MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null) {
                return;
            }
            JSONObject payload = new JSONObject();
            payload.put("requestId", id);
            payload.put("timestamp", (System.currentTimeMillis() / 1000.));

            JSONObject response = new JSONObject();
            payload.put("response", response);

            // Length of the raw bytes, not of the possibly Base64 body; a null data throws here
            // and is logged.
            response.put("encodedDataLength", data.length);
            response.put("status", status);
            response.put("protocol", protocol);

            // The body defaults to Base64. It switches to plain text only when a content-type
            // header, matched case-insensitively, names one of the STRING_CONTENT_TYPE types; e.g.
            // "image/png" stays encoded, while "Text/HTML" is sent as text.
            boolean encode = true;
            if (headers != null) {
                JSONObject jsonHead = new JSONObject();
                response.put("headers", jsonHead);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() == null) {
                        continue;
                    }
                    if (entry.getKey().equalsIgnoreCase("content-type")) {
                        String contentType = entry.getValue().toLowerCase();
                        for (String type : STRING_CONTENT_TYPE) {
                            if (contentType.contains(type)) {
                                encode = false;
                                break;
                            }
                        }
                    }
                    jsonHead.put(entry.getKey(), entry.getValue());
                }
            }
            if (encode) {
                response.put("body", encode(data));
            } else {
                // Text bodies are decoded with the platform default charset.
                response.put("body", new String(data));
            }
            // Tells the viewer how to read body.
            response.put("base64Encoded", encode);
            plugin.getServer().sendMsg("Network.loadingFinished", payload);
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }
    }

    public static void onNetworkFailed(@NonNull String id, @NonNull String errMsg) {
        try {
            final MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null) {
                return;
            }

            JSONObject payload = new JSONObject();
            // Uses the id from onNetworkStarted; an "err" id is forwarded unchanged.
            payload.put("requestId", id);
            payload.put("timestamp", System.currentTimeMillis() / 1000.);
            payload.put("errorText", errMsg);

            plugin.getServer().sendMsg("Network.loadingFailed", payload);
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
        }
    }

}
