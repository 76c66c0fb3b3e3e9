// Stand-in for the message SDK class com.taobao.message.message_open_api.bridge.weex.http.WXStreamModule (outside code,
// not in the tree): the bridge's HTTP fetch. No request leaves the machine here: fetch answers a failed response
// (ok false, status -1) on its callback.
package com.taobao.message.message_open_api.bridge.weex.http;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.bridge.weex.bridge.JSCallback;
import com.taobao.message.message_open_api.bridge.weexbase.BridgeModule;

import java.util.Map;

public class WXStreamModule extends BridgeModule {

    public void fetch(JSONObject options, JSCallback callback, JSCallback progressCallback) {
        Map<String, Object> response = absent("the network");
        response.put("status", -1);
        response.put("statusText", "no connection");
        answer(callback, response);
    }
}
