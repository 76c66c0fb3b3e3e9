/*
 * Adds a tool item to a chat input component for the componentAPI.input.addChatInputTool call.
 * After checking that chatInputItem is present, it looks up the input asynchronously by the "id"
 * entry in params. It converts the item JSON into a ChatInputItemVO and hands it to the input
 * before completing the callback. A failed lookup goes to the error consumer instead of
 * onComplete.
 */
package com.taobao.message.feature.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.addChatInputTool")
public class AddChatInputToolCall implements ICall<Void> {
    private static final String TAG = "AddChatInputToolCall";
    private static final String CHAT_INPUT_ITEM = "chatInputItem";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<Void> callback) {
        // Only the presence of the key is checked here; the value itself is not validated before
        // it is converted.
        if (!params.containsKey(CHAT_INPUT_ITEM)) {
            callback.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "chatInputItem is null"));
            return;
        }
        // The chat input is found by the "id" entry of params, not by the id argument passed to
        // call.
        CUtil.getChatInput(CUtil.getOpenContextFromContext(ctx), params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                input.addChatInputTool(params.getObject(CHAT_INPUT_ITEM, ChatInputItemVO.class));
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
