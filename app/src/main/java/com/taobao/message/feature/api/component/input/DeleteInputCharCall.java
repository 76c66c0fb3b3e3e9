/*
 * Handles componentAPI.input.deleteInputChar by looking up the chat input named by the "id"
 * parameter, asking it to delete a character and then completing the callback. No position or
 * count is read from params, so the input component decides what is removed. Lookup failures go to
 * the error consumer rather than onComplete.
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

@Call(name = "componentAPI.input.deleteInputChar")
public class DeleteInputCharCall implements ICall<Void> {
    private static final String TAG = "DeleteInputChar";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<Void> callback) {
        CUtil.getChatInput(CUtil.getOpenContextFromContext(ctx), params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                // onComplete is reached only if deleteInputChar returns normally. An exception
                // thrown here is routed by RxJava to the error consumer below.
                input.deleteInputChar();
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
