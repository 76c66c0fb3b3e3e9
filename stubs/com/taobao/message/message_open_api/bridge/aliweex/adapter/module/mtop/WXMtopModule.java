// Stand-in for the message SDK class com.taobao.message.message_open_api.bridge.aliweex.adapter.module.mtop.WXMtopModule
// (outside code, not in the tree): the bridge's gateway (mtop) request. The gateway cannot be reached here: request
// answers on its failure callback, send on its callback, both with "no connection".
package com.taobao.message.message_open_api.bridge.aliweex.adapter.module.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.bridge.weex.bridge.JSCallback;
import com.taobao.message.message_open_api.bridge.weexbase.BridgeModule;

public class WXMtopModule extends BridgeModule {

    public void request(JSONObject params, JSCallback success, JSCallback failure) {
        answer(failure, absent("the gateway"));
    }

    public void send(String params, JSCallback callback) {
        answer(callback, absent("the gateway"));
    }
}
