/*
 * Binds the sendMemoryMessage call name to a handler typed for a Boolean result. The static block
 * runs once at class load, and call takes the standard name, param, context and observer arguments
 * but reads none of them.
 */
package com.taobao.message.message_open_api.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * Registered for "componentAPI.msgflow.sendMemoryMessage" but the call body is empty, so the
 * observer gets no signal.
 */
@Call(name = "componentAPI.msgflow.sendMemoryMessage")
public class SendMemoryMessageCall implements ICall<Boolean> {
    private static final String TAG = "SendMemoryMessageCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject param, Map<String, Object> context, IObserver<Boolean> observer) {
    }
}
