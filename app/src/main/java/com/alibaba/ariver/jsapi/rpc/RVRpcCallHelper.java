/*
 * Builds gateway RPC calls, sends them through the RVRpcProxy service, and looks up an app key for
 * a gateway from configuration. The short rpcCall overload fixes the type to json, GET to off and
 * priority to -1, then unwraps the response body from the full overload. The full overload picks
 * the gateway URL, fills an RVRpcConfig and hands off to sendSimpleRpc. getAppKey is separate from
 * the send path: callers look the key up first and pass it in.
 */
package com.alibaba.ariver.jsapi.rpc;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class RVRpcCallHelper {
    static {
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    public static final String TAG = "RVRpcCallHelper";

    /**
     * Fallback regex-to-app-key map for getAppKey, used when the config service returns an empty
     * string; it holds one pattern, fewer than the inline default passed to getConfig.
     */
    private static final String DEFAULT_RPC_APPKEYCONFIG = "{\"http(s?):\\\\/\\\\/bkmobilegw(.*)\\\\/mgw\\\\.htm\":\"APP_KEY_PLACEHOLDER\"}";

    /**
     * Form for string payloads that returns only the response body object rather than the full
     * RVRpcResponse.
     */
    public static Object rpcCall(boolean openRpc, String operationType, String requestData, String gateway,
                                 boolean compress, JSONObject headers, String appKey, boolean retryable, App app, Page page,
                                 int timeout, String region) throws ExecutionException, InterruptedException, RuntimeException {
        RVRpcResponse rpcResponse = rpcCall(openRpc, operationType, requestData, gateway, compress, headers, appKey,
            retryable, app, page, timeout, "json", false, -1, region);
        return rpcResponse.getResponse();
    }

    public static RVRpcResponse rpcCall(boolean openRpc, String operationType, Object requestData, String gateway,
                                        boolean compress, JSONObject headers, String appKey, boolean retryable,
                                        App app, Page page,
                                        int timeout, String type, boolean get, int priority, String region)
            throws ExecutionException, InterruptedException, RuntimeException {
        RVLogger.d(TAG, "rpcCall, type " + type);
        // Only the exact string "pb" selects protobuf; any other type, including null, is sent as
        // non-protobuf.
        boolean isPBType = isPbFormat(type);

        String realGatewayUrl;
        // A null or empty gateway falls back to the fixed gateway URL.
        if (!TextUtils.isEmpty(gateway)) {
            realGatewayUrl = gateway;
        } else {
            realGatewayUrl = "https://mobilegw.alipay.com/mgw.htm";
        }
        RVLogger.debug(TAG, "set rpc url " + realGatewayUrl);

        // With openRpc on, the page URI is written into the caller's own headers JSONObject, so
        // the object is changed in place; without a headers object or a page, nothing is added.
        if (openRpc && headers != null && page != null) {
            headers.put("OPEN_RPC_REQUEST_URL", page.getPageURI());
        }

        RVRpcConfig rpcConfig = new RVRpcConfig.Builder()
                .gwUrl(realGatewayUrl)
                .compress(compress)
                .getMethod(get)
                .allowRetry(retryable)
                .timeout(timeout * 1000L)
                .appKey(appKey)
                .region(region)
                .requestHeader(getHeaders(headers))
                .build();
        // The page is the preferred context node; the app is used only when page is null.
        return RVProxy.get(RVRpcProxy.class).sendSimpleRpc(page != null ? page : app,
                isPBType, operationType, rpcConfig, requestData, null);
    }

    /**
     * Copies each header into a string map, reading values through getString so non-string JSON
     * values become their string form; null or empty input gives a new empty map rather than null,
     * so the builder always gets a map.
     */
    private static Map<String, String> getHeaders(JSONObject headers) {
        Map<String, String> map;
        if (headers != null && !headers.isEmpty()) {
            map = new HashMap<>();
            Iterator<Map.Entry<String, Object>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                String value = headers.getString(key);
                map.put(key, value);
            }
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    public static boolean isPbFormat(String type) {
        return "pb".equals(type);
    }



    /**
     * Returns the value of the first config key whose regex matches the gateway URL, or an empty
     * string when the URL is empty, nothing matches or the config does not parse. With overlapping
     * patterns, which key wins depends on the parsed object's key order.
     */
    public static String getAppKey(String gatewayUrl) {
        if (!TextUtils.isEmpty(gatewayUrl)) {
            String defaultConfig = "{\"http(s?):\\\\/\\\\/mobilegw\\\\.shulidata\\\\.com\\\\/mgw\\\\.htm\": \"rpc-sdk-online\",\"http(s?):\\\\/\\\\/bkmobilegw(.*)\\\\/mgw\\\\.htm\": \"APP_KEY_PLACEHOLDER\"}";
            // The remote h5_rpcAppKeyConfig_android value overrides the inline default; an empty
            // value falls back to the class constant, not to the inline default.
            String configContent = RVProxy.get(RVConfigService.class).getConfig("h5_rpcAppKeyConfig_android", defaultConfig);
            if (TextUtils.isEmpty(configContent)) {
                configContent = DEFAULT_RPC_APPKEYCONFIG;
            }
            JSONObject jsonObject = JSONUtils.parseObject(configContent);
            if (jsonObject != null) {
                Set<String> set = jsonObject.keySet();
                for (String key : set) {
                    if (PatternUtils.matchRegex(key, gatewayUrl)) {
                        RVLogger.d(TAG, "getAppKey match key " + key);
                        return jsonObject.getString(key);
                    }
                }
            }
        }
        return "";
    }
}
