/*
 * Forwards a page's JSON request string to an mtop gateway call through WXMtopRequest (version V1)
 * and relays the outcome to the caller's CallbackContext. The request method checks and parses the
 * string, puts the server time and the page context's app key into its "data" object, then sends
 * the re-serialized JSON with a success and a fail callback. Each callback unwraps a "data" key
 * from a JSONObject reply when present, so the caller gets just the payload; failures also carry a
 * fixed error code and message.
 */
package com.alibaba.wireless.plugin.bridge.weex.net;

import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.mtop.WXMtopModule;
import com.alibaba.aliweex.adapter.module.mtop.WXMtopRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.weex.bridge.JSCallback;

public class RapMtopApi extends ApiPlugin {
    public static final String CLASS_NAME = "mtop";

    @RapPluginAnno
    public void request(String requestString, final CallbackContext callbackContext) {
        if (TextUtils.isEmpty(requestString)) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "empty param", callbackContext);
            return;
        }
        // Only an empty or null string is rejected above; text that is not a JSON object is
        // rejected below.
        JSONObject object;
        try {
            object = JSONObject.parseObject(requestString);
        } catch (RuntimeException e) {
            object = null;
        }
        if (object == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "invalid param", callbackContext);
            return;
        }
        // A missing "data" object is replaced by an empty one so the two added fields are still
        // sent; an existing one is changed in place and written back, keeping the caller's other
        // fields.
        JSONObject data = object.getJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        // Server time, not device time, is stamped here; a "timestamp" or "appKey" the caller
        // already put in data is overwritten.
        data.put("timestamp", TimeStampManager.getServerTime());
        data.put("appKey", mPageContext.getAppKey());
        object.put("data", data);

        // Example: a reply {"data":{"x":1},"ret":[]} gives result data {"x":1}; a JSONObject
        // without "data", or any other reply type, is passed through whole.
        JSCallback success = new JSCallback() {
            @Override
            public void invoke(Object returnValue) {
                BridgeResult result = new BridgeResult();
                if (returnValue instanceof JSONObject) {
                    JSONObject object = (JSONObject) returnValue;
                    if (object.containsKey("data")) {
                        result.setData(object.get("data"));
                    } else {
                        result.setData(returnValue);
                    }
                } else {
                    result.setData(returnValue);
                }
                callbackContext.success(result);

            }

            // Left empty, so a keep-alive delivery from the sender reaches no caller; only invoke
            // completes the bridge call.
            @Override
            public void invokeAndKeepAlive(Object o) {

            }
        };

        JSCallback fail = new JSCallback() {
            @Override
            public void invoke(Object returnValue) {
                BridgeResult result = new BridgeResult();
                if (returnValue instanceof JSONObject) {
                    JSONObject object = (JSONObject) returnValue;
                    if (object.containsKey("data")) {
                        result.setData(object.get("data"));
                    } else {
                        result.setData(returnValue);
                    }
                } else {
                    result.setData(returnValue);
                }
                // Failure uses the same unwrapping as success but always tags the result with
                // RAP_FAILURE and "mtop fail", whatever the reply holds.
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg("mtop fail");
                callbackContext.fail(result);
            }

            @Override
            public void invokeAndKeepAlive(Object o) {

            }
        };
        // The modified object is serialized and sent, not the original string, so the added fields
        // are part of the request.
        WXMtopRequest request = new WXMtopRequest(WXMtopModule.MTOP_VERSION.V1);
        request.send(mContext, object.toString(),success,fail);
    }
}
