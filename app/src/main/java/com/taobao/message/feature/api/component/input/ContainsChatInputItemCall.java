/*
 * Answers componentAPI.input.containsChatInputItem with a Boolean that tells whether the chat
 * input named by the "id" parameter holds an item with the given actionName. The result arrives
 * asynchronously after the input lookup emits. The answer goes to onNext and then onComplete, so
 * callers read the value from onNext.
 */
package com.taobao.message.feature.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.containsChatInputItem")
public class ContainsChatInputItemCall implements ICall<Boolean> {
    private static final String TAG = "ContainsChatInputItemCall";
    private static final String ACTION_NAME = "actionName";
    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<Boolean> callback) {
        // Only the presence of the key is checked, not the value it holds.
        if (!params.containsKey(ACTION_NAME)) {
            callback.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "actionName is null"));
            return;
        }
        CUtil.getChatInput(CUtil.getOpenContextFromContext(ctx), params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                // onNext comes before onComplete so the observer receives the answer before the
                // call is marked finished.
                callback.onNext(input.containsChatInputItem(params.getString(ACTION_NAME)));
                callback.onComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                c_2.b(TAG, TAG + "getChatInputException", callback);
            }
        });

    }
}
