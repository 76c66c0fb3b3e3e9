/*
 * Binds the name componentAPI.msgflow.sendMemoryMessage to an ICall<Boolean> whose call method has
 * an empty body: it reads no params and sends nothing to the observer.
 */
package com.taobao.message.feature.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call (name = "componentAPI.msgflow.sendMemoryMessage")
public class SendMemoryMessageCall implements ICall<Boolean>{

    private static final String TAG = "SendMemoryMessageCall";

    @Override
    public void call(String s, JSONObject jsonObject,
                     Map<String, Object> map, IObserver<Boolean> iObserver) {
    }
}
