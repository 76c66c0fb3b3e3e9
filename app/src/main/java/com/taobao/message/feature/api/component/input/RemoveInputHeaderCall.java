/*
 * Binds the name componentAPI.input.removeInputHeader to an ICall with a Void result type. The
 * class also declares a tag string and an affectMessageFlow key constant.
 */
package com.taobao.message.feature.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(name = "componentAPI.input.removeInputHeader")
public class RemoveInputHeaderCall implements ICall<Void> {
    private static final String TAG = "RemoveInputHeaderCall";
    private static final String AFFECT_MESSAGE_FLOW = "affectMessageFlow";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<Void> callback) {
    }
}
