/*
 * Handles the rpc JS bridge action: it resolves the gateway and app key, normalizes the request
 * payload, sends the call through RVRpcCallHelper on a network thread, and shapes the result into
 * a JSON reply. Protobuf and JSON types part ways twice, once when the payload is prepared and
 * once when the response is unpacked. A failure goes first to an optional RpcExceptionHandleProxy
 * and otherwise becomes an error object with a code and message. Each call sits inside a trace
 * section keyed by operation type, closed in finally on every path.
 */
package com.alibaba.ariver.jsapi.rpc;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;

import java.util.Map;

public class RpcBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }
    private static final String TAG = "AriverRpc:RpcBridgeExtension";

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Each argument is bound from the request, with defaults: type json, compress on, retry off,
     * timeout 0, and no headers in the reply.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void rpc(@BindingParam(value = "operationType", stringDefault = "") final String operationType,
                    @BindingParam(value = "openRpc", booleanDefault = false) final boolean openRpc,
                    @BindingParam(value = "httpGet", booleanDefault = false) final boolean get,
                    @BindingParam(value = "type", stringDefault = "json") final String type,
                    @BindingRequest final JSONObject param,
                    @BindingParam("gateway") String gateway,
                    @BindingParam("headers") JSONObject headers,
                    @BindingParam(value = "compress", booleanDefault = true) boolean compress,
                    @BindingParam(value = "retryable", booleanDefault = false) boolean retryable,
                    @BindingParam(value = "timeout", intDefault = 0) int timeout,
                    @BindingParam(value = "getResponse", booleanDefault = false) boolean getResponse,
                    @BindingParam("region") String region,
                    @BindingNode(App.class) App app,
                    @BindingNode(Page.class) Page page,
                    @BindingCallback final BridgeCallback callback) {
        RVTraceUtils.traceBeginSection("RV_Extension_invoke_RpcBridgeExtension_rpc_" + operationType);
        String gatewayUrl = null;
        if (!TextUtils.isEmpty(gateway)) {
            gatewayUrl = gateway;
        }
        // The app key is looked up only for a gateway the caller supplied; the settings or default
        // URLs below leave it null.
        String appKey = null;
        if (!TextUtils.isEmpty(gateway)) {
            appKey = RVRpcCallHelper.getAppKey(gateway);
        }
        // Without a caller gateway, the URL comes from the transport settings for the application
        // context, then from the fixed default if that is empty too.
        if (TextUtils.isEmpty(gatewayUrl)) {
            gatewayUrl = ReadSettingServerUrl.getInstance().getGWFURL(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
        if (TextUtils.isEmpty(gatewayUrl)) {
            gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";
        }
        boolean isPBType = RVRpcCallHelper.isPbFormat(type);
        // A missing requestData becomes an empty string, so the getClass calls below always have
        // an object.
        Object jsonRequestData = JSONUtils.getValue(param, "requestData", null);
        if (jsonRequestData == null) {
            jsonRequestData = "";
        }
        boolean isByteRequestData = false;
        try {
            // Records whether the payload is a byte array; for pb calls this later decides whether
            // resData is returned raw or as a cleaned string.
            isByteRequestData = byte[].class.isAssignableFrom(jsonRequestData.getClass());
        } catch (Throwable th) {
            RVLogger.e(TAG, th);
        }
        Object parseJsonRequestData;
        if (!isPBType) {
            try {
                // For JSON calls an array payload is serialized to text, so [1,2] is sent as the
                // string [1,2]; objects and strings pass through unchanged.
                if (JSONArray.class.isAssignableFrom(jsonRequestData.getClass())) {
                    parseJsonRequestData = ((JSONArray) jsonRequestData).toJSONString();
                } else {
                    parseJsonRequestData = jsonRequestData;
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, "parse error: ", th);
                parseJsonRequestData = "";
            }
        } else {
            parseJsonRequestData = jsonRequestData;
        }

        try {
            RVRpcResponse rpcResponse = RVRpcCallHelper.rpcCall(openRpc, operationType, parseJsonRequestData, gatewayUrl, compress,
                headers, appKey, retryable, app, page, timeout, type,
                get,
                -1,
                region);

            // A null response is reported as plain success with no data.
            if (rpcResponse == null) {
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                return;
            }

            Object resObject = rpcResponse.getResponse();
            JSONObject jsonResponse = new JSONObject();

            // Protobuf replies put the body under resData: raw when the request was bytes,
            // otherwise as a string with its enclosing quotes stripped.
            if (isPBType) {
                if (isByteRequestData) {
                    jsonResponse.put("resData", resObject);
                } else {
                    jsonResponse.put("resData", handleSpecialCharacters((String) resObject));
                }
                if (getResponse) {
                    JSONObject headerObj = getHeaderJSONObject(rpcResponse.getHeaders());
                    jsonResponse.put("header", headerObj);
                }
            } else {
                // A JSON reply that parses to an object is returned as the whole reply, unless
                // getResponse asks for headers; then the object moves under resData next to
                // header. Text that is not an object goes under resData as a cleaned string.
                JSONObject jsonObject = JSONUtils.parseObject((String) resObject);
                if (jsonObject == null) {
                    jsonResponse.put("resData", handleSpecialCharacters((String) resObject));
                    if (getResponse) {
                        JSONObject headerObj = getHeaderJSONObject(rpcResponse.getHeaders());
                        jsonResponse.put("header", headerObj);
                    }
                } else {
                    if (getResponse) {
                        jsonResponse.put("header", getHeaderJSONObject(rpcResponse.getHeaders()));
                        jsonResponse.put("resData", jsonObject);
                    } else {
                        jsonResponse = jsonObject;
                    }
                }
            }

            callback.sendJSONResponse(jsonResponse);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
            RpcExceptionHandleProxy exceptionHandleProxy = RVProxy.get(RpcExceptionHandleProxy.class);
            // A registered handler that returns true has already answered the callback, so nothing
            // more is sent here.
            if (exceptionHandleProxy != null && exceptionHandleProxy.handledRpcException(page, param, callback, throwable)) {
                RVLogger.d(TAG, "rpc exception handled by " + exceptionHandleProxy.getClass().getCanonicalName());
                return;
            }

            JSONObject jsonObject = new JSONObject();
            // An RVRpcException supplies its own error code; any other throwable is reported with
            // code -999. Both carry the throwable's message.
            if (throwable instanceof RVRpcException) {
                jsonObject.put("error", ((RVRpcException) throwable).getCode());
                jsonObject.put("errorMessage", throwable.getMessage());
            } else {
                jsonObject.put("error", -999);
                jsonObject.put("errorMessage", throwable.getMessage());
            }
            callback.sendJSONResponse(jsonObject);
        } finally {
            RVTraceUtils.traceEndSection("RV_Extension_invoke_RpcBridgeExtension_rpc_" + operationType);
        }
    }

    @Nullable
    private String handleSpecialCharacters(String resData) {
        if (!TextUtils.isEmpty(resData) && resData.startsWith("\"") && resData.endsWith("\"")){
            resData = resData.substring(1, resData.length() - 1).replaceAll("\\\\", "");
        }
        return resData;
    }

    /**
     * Copies the response headers into a JSONObject and logs each pair; null or empty headers give
     * null, so the header key is then set to null in the reply.
     */
    private JSONObject getHeaderJSONObject(Map<String, String> headers) {
        JSONObject headerObj = null;
        if (headers != null && headers.size() != 0) {
            headerObj = new JSONObject();
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                headerObj.put(key, value);
                RVLogger.d(TAG, "response headers " + key + " " + value);
            }
        } else {
            RVLogger.d(TAG, "response headers == null");
        }
        return headerObj;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
