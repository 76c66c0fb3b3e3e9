/*
 * Binds the container call name componentAPI.input.removeInputHeader to this class through the
 * Call annotation, and the static block runs its Dog.watch registration when the class loads. Its
 * call takes the same id, params, context and observer as the other input calls but leaves all of
 * them untouched.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * 移除上下文内容区域
 */
@Call(name = "componentAPI.input.removeInputHeader")
public class RemoveInputHeaderCall implements ICall<Void> {

    private static final String TAG = "RemoveInputHeaderCall";

    private static final String AFFECT_MESSAGE_FLOW = "affectMessageFlow";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    /**
     * The body is empty, so the observer never receives onComplete or onError.
     */
    @Override
    public void call(String id, final JSONObject params, Map<String, Object> context,
                     final IObserver<Void> observer) {
    }
}
