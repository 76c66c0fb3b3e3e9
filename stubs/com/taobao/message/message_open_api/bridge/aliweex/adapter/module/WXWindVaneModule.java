// Stand-in for the message SDK class com.taobao.message.message_open_api.bridge.aliweex.adapter.module.WXWindVaneModule
// (outside code, not in the tree): hands a call on to the hybrid (WindVane/ZenlaRex) JS-API engine. That engine is not
// here, so each call answers that it failed.
package com.taobao.message.message_open_api.bridge.aliweex.adapter.module;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.bridge.weex.bridge.JSCallback;
import com.taobao.message.message_open_api.bridge.weexbase.BridgeModule;

public class WXWindVaneModule extends BridgeModule {

    /** A call whose parameter names the API: answered on the callback (the only one) as failed. */
    public void call(String param, JSCallback callback) {
        MessageLog.w("WXWindVaneModule", "call " + param + ": no hybrid engine");
        answer(callback, absent("the hybrid API engine"));
    }

    /** A call of the named API ("class.method") with its parameter: answered on the failure callback. */
    public void call2(String name, String param, JSCallback success, JSCallback failure) {
        MessageLog.w("WXWindVaneModule", "call2 " + name + ": no hybrid engine");
        answer(failure, absent("the hybrid API engine"));
    }
}
