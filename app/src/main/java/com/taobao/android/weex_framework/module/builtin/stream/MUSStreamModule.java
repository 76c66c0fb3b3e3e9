/*
 * Implements a fetch call for scripts. It reads url, method, headers, body, type and timeout from
 * a JSON options object, builds an Options, converts it into an MUSRequest and hands that to the
 * HTTP adapter. StreamHttpListener receives the adapter's events. It pushes a growing snapshot of
 * readyState, status, headers and length to the progress callback, and on finish it passes the
 * response and the flattened headers to a ResponseCallback. That callback assembles the final
 * result: status, ok for 2xx codes, the body decoded with the Content-Type charset and parsed
 * according to type, statusText and headers. Any Throwable raised while preparing the request is
 * only logged.
 */
package com.taobao.android.weex_framework.module.builtin.stream;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.devtool.NetworkResourceType;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 真正的网络请求由 {@link IMUSHttpAdapter} 实现
 */
public class MUSStreamModule extends MUSModule {

    /**
     * Applied to a lowercased Content-Type, so "text/html; Charset=UTF-8" yields "utf-8". Only
     * letters, digits and hyphens are captured.
     */
    static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    private static final String TAG = "MUSStreamModule";
    public static final String MODULE_NAME = "stream";

    public MUSStreamModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /**
     * Read once when the module is constructed. sendRequest asks MUSDKManager again if this is
     * null.
     */
    final IMUSHttpAdapter mAdapter = MUSDKManager.getInstance().getHttpAdapter();

    public static final String STATUS           = "status";
    public static final String STATUS_TEXT      = "statusText";
    public static final String KEY_USER_AGENT   = "user-agent";

    /**
     * Wraps the work so that any Throwable during request setup is logged. In that case neither
     * callback is invoked.
     */
    @MUSMethod(uiThread = false)
    public void fetch(final JSONObject options, final MUSCallback callback, final MUSCallback progressCallback) {
        try {
            doFetchInternal(options, callback, progressCallback);
        } catch (Throwable t) {
            MUSLog.e(TAG, t);
        }
    }

    private void doFetchInternal(final JSONObject options, final MUSCallback callback, final MUSCallback progressCallback) {
        // Missing options or a missing url ends the call here with ok false and
        // ERR_INVALID_REQUEST. No status field is set.
        if (options == null || options.getString("url") == null) {
            if (callback != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("ok", false);
                map.put("statusText", "ERR_INVALID_REQUEST");
                callback.invoke(map);
            }
            return;
        }
        String method = options.getString("method");
        String url = options.getString("url");
        JSONObject headers = options.getJSONObject("headers");
        String body = options.getString("body");
        String type = options.getString("type");
        // fastjson's getIntValue yields 0 when timeout is absent.
        int timeout = options.getIntValue("timeout");
        // Locale.ROOT keeps the uppercase mapping independent of the device locale, so "post"
        // always becomes "POST".
        if (null != method) {
            method = method.toUpperCase(Locale.ROOT);
        }
        // Any method outside the six listed, including a null one, falls back to GET. For example,
        // "options" becomes "OPTIONS" and is then sent as GET.
        Options.Builder builder = new Options.Builder()
                .setMethod((!"GET".equals(method) && !"POST".equals(method) && !"PUT".equals(method)
                        && !"DELETE".equals(method) && !"HEAD".equals(method) && !"PATCH".equals(method)) ? "GET" : method)
                .setUrl(url)
                .setBody(body)
                .setType(type)
                .setTimeout(timeout);
        extractHeaders(headers, builder);
        final Options op = builder.createOptions();
        sendRequest(op, new ResponseCallback() {
            @Override
            public void onResponse(MUSResponse response, Map<String, String> headers) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    // A null response or a status code of "-1" counts as a connection failure. The
                    // result then gets status -1 and ERR_CONNECT_FAILED but no ok or data key.
                    if (response == null || "-1".equals(response.statusCode)) {
                        result.put(STATUS, -1);
                        result.put(STATUS_TEXT, "ERR_CONNECT_FAILED");
                    } else {
                        // ok is true only for codes 200 to 299: 204 gives true, while 304 and 404
                        // give false.
                        int responseCode = Integer.parseInt(response.statusCode);
                        result.put(STATUS, responseCode);
                        result.put("ok", responseCode >= 200 && responseCode <= 299);
                        if (response.originalData == null) {
                            result.put("data", null);
                        } else {
                            // When no headers arrived, "" is passed, which matches no charset, so
                            // the body is decoded as utf-8.
                            String rspData = readAsString(response.originalData, headers != null ? getHeader(headers, "Content-Type") : "");
                            try {
                                // On a parse failure the status is kept, ok is forced to false and
                                // data becomes a fixed error string.
                                result.put("data", parseData(rspData, op.getType()));
                            } catch (JSONException e) {
                                MUSLog.e("", e);
                                result.put("ok", false);
                                result.put("data", "{'err':'Data parse failed!'}");
                            }
                        }
                        result.put(STATUS_TEXT, Status.getStatusText(response.statusCode));
                    }
                    // headers is added in every branch, and it is null if onHeadersReceived never
                    // ran.
                    result.put("headers", headers);
                    callback.invoke(result);
                }
            }
        }, progressCallback);
    }

    /**
     * The json type parses the whole text. jsonp strips the wrapper between the first "(" and the
     * last ")". For "cb({"a":1})", start is 3 and end is 10, giving {"a":1}. Any other type
     * returns the raw string.
     */
    Object parseData(String rspData, Options.Type type) throws JSONException {
        Object data = rspData;
        if (type == Options.Type.json) {
            data = JSONObject.parse(rspData);
        } else if (type == Options.Type.jsonp) {
            if (rspData == null || rspData.isEmpty()) {
                data = new JSONObject();
            } else {
                int start = rspData.indexOf("(") + 1;
                int end = rspData.lastIndexOf(")");
                // start of 0 means no "(" was found. start >= end covers a ")" before the "(" and
                // an empty call such as "cb()", where both are 3. Each of these cases yields an
                // empty object.
                if (start == 0 || start >= end || end <= 0) {
                    data = new JSONObject();
                } else {
                    data = JSONObject.parse(rspData.substring(start, end));
                }
            }
        }

        return data;
    }

    /**
     * Tries the exact name first, then its lowercase form. A header stored as "content-type" is
     * found for "Content-Type", but one stored as "CONTENT-TYPE" is not.
     */
    static String getHeader(Map<String, String> headers, String header) {
        if (headers == null || header == null) {
            return null;
        }
        if (headers.containsKey(header)) {
            return headers.get(header);
        }
        return headers.get(header.toLowerCase(Locale.ROOT));
    }

    /**
     * Defaults to utf-8. A charset name the platform doesn't support falls back to new
     * String(bytes), which uses the platform default charset.
     */
    static String readAsString(byte[] bytes, String contentType) {
        String charset = "utf-8";
        if (contentType != null) {
            Matcher matcher = CHARSET_PATTERN.matcher(contentType.toLowerCase(Locale.ROOT));
            if (matcher.find()) {
                charset = matcher.group(1);
            }
        }

        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            MUSLog.e("", e);
            return new String(bytes);
        }
    }

    private interface ResponseCallback {
        void onResponse(MUSResponse response, Map<String, String> headers);
    }

    private void extractHeaders(JSONObject headers, Options.Builder builder) {
        // The user agent comes from the environment config unless the script's headers contain the
        // exact key "user-agent". The chosen value is always added last, so it wins over anything
        // the builder already holds under that key.
        String userAgent = MUSEnvironment.getConfig("system", "userAgent");
        if (headers != null) {
            for (String key : headers.keySet()) {
                if (key.equals(KEY_USER_AGENT)) {
                    userAgent = headers.getString(key);
                } else {
                    builder.putHeader(key, headers.getString(key));
                }
            }
        }
        builder.putHeader(KEY_USER_AGENT, userAgent);
    }

    private void sendRequest(Options options, final ResponseCallback callback, final MUSCallback progressCallback) {
        MUSRequest request = new MUSRequest();
        request.method = options.getMethod();
        request.url = options.getUrl();
        request.body = options.getBody();
        request.timeOutMs = options.getTimeout();
        // The request is tagged as a Fetch resource with the instance id, or -1 when there is no
        // instance.
        request.requestContext = new MUSRequest.RequestContext(NetworkResourceType.Fetch, getInstance() != null ? getInstance().getInstanceId() : -1);
        if (options.getHeaders() != null) {
            request.params.putAll(options.getHeaders());
        }
        IMUSHttpAdapter httpAdapter = mAdapter != null ? mAdapter : MUSDKManager.getInstance().getHttpAdapter();
        // With no adapter the failure is only logged. Neither the result callback nor the progress
        // callback is called.
        if (httpAdapter != null) {
            httpAdapter.sendRequest(request, new StreamHttpListener(callback, progressCallback));
        } else {
            MUSLog.e(TAG, "No HttpAdapter found,request failed.");
        }

    }



    /**
     * One listener is created per request. mResponse is a single object that is updated and
     * re-sent on each progress event, so it accumulates readyState, status, headers and length.
     */
    private static class StreamHttpListener implements IMUSHttpAdapter.HttpRequestListener {
        private JSONObject mResponse;
        private ResponseCallback mCallback;
        private MUSCallback mProgressCallback;
        private Map<String, String> mRespHeaders;

        private StreamHttpListener(ResponseCallback callback, MUSCallback progressCallback) {
            mResponse = new JSONObject();
            mCallback = callback;
            mProgressCallback = progressCallback;
        }

        @Override
        public void onHttpStart() {
            // readyState 1 with length 0 marks the start. Progress events go through
            // invokeAndKeepAlive, whereas the final result goes through invoke.
            if (mProgressCallback != null) {
                mResponse.put("readyState", 1);
                mResponse.put("length", 0);
                mProgressCallback.invokeAndKeepAlive(mResponse);
            }
        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {
        }

        /**
         * readyState moves to 2 once the status code and headers are known.
         */
        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            mResponse.put("readyState", 2);
            mResponse.put("status", statusCode);
            Map<String, String> retHeaders = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                    // Headers are flattened to single strings. Empty value lists are skipped, one
                    // value is stored as it is, and several are joined by List.toString, so
                    // ["a","b"] becomes "[a, b]". A null name is stored under "_".
                    if (header.getValue().size() == 0) {
                        continue;
                    }
                    if (header.getValue().size() == 1) {
                        retHeaders.put(header.getKey() != null ? header.getKey() : "_", header.getValue().get(0));
                    } else {
                        retHeaders.put(header.getKey() != null ? header.getKey() : "_", header.getValue().toString());
                    }
                }
            }
            mResponse.put("headers", retHeaders);
            // Kept for onHttpFinish, which passes these headers to the result callback. If no
            // headers arrived, this stays null.
            mRespHeaders = retHeaders;
            if (null != mProgressCallback) {
                mProgressCallback.invokeAndKeepAlive(mResponse);
            }
        }

        @Override
        public void onHttpResponseProgress(int bytesWrite) {
            // length is overwritten with the latest byte count reported by the adapter.
            mResponse.put("length", bytesWrite);
            if (null != mProgressCallback) {
                mProgressCallback.invokeAndKeepAlive(mResponse);
            }
        }

        @Override
        public void onHttpFinish(MUSResponse response) {
            if (mCallback != null) {
                mCallback.onResponse(response, mRespHeaders);
            }
            // Debug logging decodes the body with the platform default charset, independent of the
            // Content-Type charset used for the result.
            if (MUSLog.isOpen()) {
                MUSLog.d(TAG, (response != null && response.originalData != null) ? new String(response.originalData)
                        : "response data is NUll!");
            }
        }
    }
}
