/*
 * Returns the current text of the chat input named by the "id" parameter for
 * componentAPI.input.getInputText. After the asynchronous lookup emits the input, its text is
 * converted to a String and sent through onNext, followed by onComplete. Lookup failures go to the
 * error consumer and produce no value.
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

@Call(name = "componentAPI.input.getInputText")
public class GetInputTextCall implements ICall<String> {
    public static final String TAG = "GetInputTextCall";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<String> callback) {
        CUtil.getChatInput(CUtil.getOpenContextFromContext(ctx), params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                // The text is converted with toString before delivery because the callback is
                // typed to String.
                callback.onNext(input.getInputText().toString());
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
