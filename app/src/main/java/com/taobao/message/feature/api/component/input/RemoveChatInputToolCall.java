/*
 * Removes a tool item, identified by actionName, from the chat input named by the "id" parameter
 * for componentAPI.input.removeChatInputTool. After checking that actionName is present, it looks
 * up the input and switches delivery to the Android main thread. It then removes the tool and
 * completes the callback, and a lookup failure goes to the error consumer instead.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.removeChatInputTool")
public class RemoveChatInputToolCall implements ICall<Void> {
    private static final String TAG = "RemoveChatInputToolCall";
    private static final String ACTION_NAME = "actionName";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<Void> callback) {
        // Only the presence of the key is checked, not its value.
        if (!params.containsKey(ACTION_NAME)) {
            callback.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "actionName is null"));
            return;
        }
        // observeOn moves both consumers onto the Android main thread. The removal, onComplete and
        // the error path therefore run there rather than on whatever thread the lookup emits on.
        CUtil.getChatInput(CUtil.getOpenContextFromContext(ctx), params.getString("id")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InputContract.IInput>() {
                    @Override
                    public void accept(InputContract.IInput input) throws Exception {
                        input.removeChatInputTool(params.getString(ACTION_NAME));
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
