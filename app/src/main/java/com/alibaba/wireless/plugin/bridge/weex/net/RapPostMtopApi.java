/*
 * Sends a page's JSON request through WXMtopRequest (version V1) as a POST mtop call and reports
 * the outcome to the CallbackContext. The request method parses the string, adds server time and
 * the page's app key to its "data" object, sets "type" to POST, and passes a success and a fail
 * callback to the sender; each callback unwraps a "data" field from JSONObject replies.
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

public class RapPostMtopApi extends ApiPlugin {
    public static final String CLASS_NAME = "postmtop";

    @RapPluginAnno
    public void request(String requestString, final CallbackContext callbackContext) {
        if (TextUtils.isEmpty(requestString)) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "empty param", callbackContext);
            return;
        }
        JSONObject object = JSONObject.parseObject(requestString);
        JSONObject data = object.getJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        // Both added keys overwrite any same-named keys the caller put in data; a missing data
        // object was replaced by an empty one just above.
        data.put("timestamp", TimeStampManager.getServerTime());
        data.put("appKey", mPageContext.getAppKey());
        object.put("data", data);
        // "type" is set on the outer object, not inside data, replacing any value the caller gave,
        // so the request is always marked POST.
        object.put("type", "POST");

        // Example: a reply {"data":[1,2]} gives result data [1,2]; a String reply, or a JSONObject
        // with no "data" key, is forwarded unchanged.
        JSCallback success = new JSCallback() {
            @Override
            public void invoke(Object o) {
                BridgeResult result = new BridgeResult();
                if (o instanceof JSONObject) {
                    JSONObject object = (JSONObject) o;
                    if (object.containsKey("data")) {
                        result.setData(object.get("data"));
                    } else {
                        result.setData(o);
                    }
                } else {
                    result.setData(o);
                }
                callbackContext.success(result);
            }

            // Empty, so only the single invoke delivery is passed on to the caller.
            @Override
            public void invokeAndKeepAlive(Object o) {

            }
        };

        JSCallback fail = new JSCallback() {
            @Override
            public void invoke(Object o) {
                BridgeResult result = new BridgeResult();
                if (o instanceof JSONObject) {
                    JSONObject object = (JSONObject) o;
                    if (object.containsKey("data")) {
                        result.setData(object.get("data"));
                    } else {
                        result.setData(o);
                    }
                } else {
                    result.setData(o);
                }
                // The error code and message are fixed, so the caller tells failures apart only by
                // the unwrapped data.
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg("mtop fail");
                callbackContext.fail(result);
            }

            @Override
            public void invokeAndKeepAlive(Object o) {

            }
        };
        // The enriched object is serialized here, so the POST type and added data fields travel
        // with the request.
        WXMtopRequest request = new WXMtopRequest(WXMtopModule.MTOP_VERSION.V1);
        request.send(mContext, object.toString(),success,fail);
    }
}
