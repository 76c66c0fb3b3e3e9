/*
 * Adds a tool item to a chat input. It requires a chatInputItem entry in params and looks up the
 * input component from the open context by the id field of params, not by the call's own id
 * argument. Once the component arrives, the item is read as a ChatInputItemVO and added, and the
 * observer completes; a missing parameter or a failed lookup goes to onError instead.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.addChatInputTool")
public class AddChatInputToolCall implements ICall<Void> {

    private static final String TAG = "AddChatInputToolCall";

    /**
     * Only the key's presence in params is checked before the lookup starts.
     */
    private static final String CHAT_INPUT_ITEM = "chatInputItem";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String id, final JSONObject params, Map<String, Object> context,
                     final IObserver<Void> observer) {
        if (params.containsKey(CHAT_INPUT_ITEM)) {
            CUtil.getChatInput(CUtil.getOpenContextFromContext(context), params.getString("id"))
                    .subscribe(new Consumer<InputContract.IInput>() {
                        @Override
                        public void accept(InputContract.IInput iInput) throws Exception {
                            // The item is deserialized here, inside the callback, after the
                            // component has been found.
                            iInput.addChatInputTool(params.getObject(CHAT_INPUT_ITEM, ChatInputItemVO.class));
                            observer.onComplete();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error code is TAG itself and the throwable's message is dropped,
                            // so callers only learn that the lookup failed.
                            observer.onError(new CallException(TAG, TAG+"getChatInputException"));
                        }
                    });
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "chatInputItem is null"));
        }

    }
}
