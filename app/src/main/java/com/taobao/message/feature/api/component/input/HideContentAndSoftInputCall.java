/*
 * Handles componentAPI.input.hideContentAndSoftInput by finding the chat input named by the "id"
 * parameter and asking it to hide its content and soft input. The Boolean it returns is passed to
 * the caller through onNext, followed by onComplete. Lookup failures go to the error consumer and
 * produce no value.
 */
package com.taobao.message.feature.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.hideContentAndSoftInput")
public class HideContentAndSoftInputCall implements ICall<Boolean> {
    private static final String TAG = "HideContentAndSoftInput";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<Boolean> callback) {
        CUtil.getChatInput(CUtil.getOpenContextFromContext(ctx), params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                // The result is whatever hideContentAndSoftInput reports; this call adds no
                // meaning of its own to true or false.
                callback.onNext(input.hideContentAndSoftInput());
                callback.onComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                c_2.b(TAG, TAG + "getChatInput" + "Exception", callback);
            }
        });
    }
}
