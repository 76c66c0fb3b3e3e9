/*
 * Serves the "mtop" bridge call by turning a JSON request from the page into a WingRequestDO. It
 * sends that request as a blocking POST through NetService and parses the response bytes into a
 * HashMap. The map, or an empty string when nothing came back, is posted to the calling component
 * as a callback event. Per-call state lives in instance fields: handler stores the context,
 * callback ID and component ID that callBackJS later reads. buildRequestDo sets the wua flag that
 * the network call reads, so it must run before syncConnect.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.web.WingPluginActivity;

import java.util.HashMap;
import java.util.Map;

public class MtopHandler implements JSNativeInterface {

    /**
     * Passed to setCyvoNixTime on every request this handler sends.
     */
    private static final long DEFAULT_CACHE_TIME = 3000;
    private static final String API_NAME = "mtop";
    private static final String REQUEST_ACTION = "request";

    private int callbackID;
    private int componentId;
    private Context mContext;

    /**
     * Rewritten by buildRequestDo for each request and passed to syncConnect; package-visible
     * rather than private.
     */
    boolean isNeedWua = false;

    @Override
    public JSNativeResult handler(JSBridgeContext context, String... args) {
        JSNativeResult result = new JSNativeResult();
        String action = args[0];

        // These fields are overwritten on every call, so callBackJS always targets the most recent
        // caller's component and callback.
        mContext = context.getContext();
        callbackID = context.getCallbackID();
        componentId = context.getComponentId();

        if (action != null && action.equals(REQUEST_ACTION)) {
            String requestData = args[1];
            JSONObject request = JSONObject.parseObject(requestData);

            // Must run before syncConnect because it resets and sets isNeedWua from the request's
            // data.
            WingRequestDO wingRequestDO = buildRequestDo(request);

            NetService netService = (NetService) ServiceManager.get(NetService.class);
            NetRequest request1 = new NetRequest(wingRequestDO, Map.class);
            request1.setMethodPost(true);
            request1.setCyvoNixTime(DEFAULT_CACHE_TIME);
            // Blocks the calling thread until the network call returns; the null second argument
            // is passed through unchanged.
            NetResult netResult = netService.syncConnect(request1, null, isNeedWua);
            Map map = null;
            if (netResult != null && netResult.getBytedata() != null) {
                map = JSON.parseObject(netResult.getBytedata(), HashMap.class);
            }


            // A missing result or missing response bytes both reach the page as an empty string
            // instead of a map.
            if (map == null) {
                callBackJS("");
            } else {
                callBackJS(map);
            }
        }

        // Returns null because the answer is delivered only through the event-bus callback, never
        // as this method's return value.
        return null;
    }

    @Override
    public String getAPIName() {
        return API_NAME;
    }

    private void callBackJS(Object event) {
        JSNativeResult rs = new JSNativeResult();
        rs.setSuccess(true);
        rs.data = event;
        // When the context is not a WingPluginActivity, no event is posted and the page receives
        // no reply at all.
        if (mContext instanceof WingPluginActivity) {
            WingContext wingContext = ((WingPluginActivity) mContext).getWingContext();
            wingContext.postEventBusMessage(new HybridComponentCallbackMessage(componentId, callbackID, new Object[]{rs}));
        }
    }

    private WingRequestDO buildRequestDo(JSONObject request) {
        WingRequestDO requestDO = new WingRequestDO();
        // Reset first so a wua flag from an earlier request cannot carry over when the new data
        // has no "wua" key.
        isNeedWua = false;

        String api = request.getString("api");
        requestDO.setAPI_NAME(api);

        String v = request.getString("v");
        requestDO.setVERSION(v);

        Boolean ecode = request.getBoolean("ecode");
        requestDO.setNEED_ECODE(ecode);

        String data = request.getString("data");
        if (!TextUtils.isEmpty(data)) {
            JSONObject params = JSONObject.parseObject(data);
            if (params != null) {
                // For data {"wua":true,"id":5}, isNeedWua becomes true and the request gets
                // id="5"; "wua" itself is never sent as a parameter.
                for (String key : params.keySet()) {
                    //针对wua 需要单独处理
                    if (key.equals("wua")) {
                        if (params.getBoolean(key)) {
                            isNeedWua = true;
                        } else {
                            isNeedWua = false;
                        }
                    } else {
                        requestDO.put(key, params.getString(key));
                    }
                }
            }
        }
        return requestDO;
    }
}
