/*
 * Answers whether the input component chosen by the "id" param holds an item with the given action
 * name. The call first checks for the "actionName" key. It then looks up the input component
 * through CUtil, using the open context taken from the shared context map. The lookup result
 * arrives through a reactive subscription. The observer then gets either the Boolean followed by
 * completion, or a single error.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 根据actionName字符串来判断ChatInputItem是否存在
 */
@Call(name = "componentAPI.input.containsChatInputItem")
public class ContainsChatInputItemCall implements ICall<Boolean> {

    /**
     * TAG is both the error code and the message prefix when the input lookup fails, so the
     * message reads "ContainsChatInputItemCallgetChatInputException".
     */
    private static final String TAG = "ContainsChatInputItemCall";

    /**
     * This is the key under which the caller passes the action name to look up.
     */
    private static final String ACTION_NAME = "actionName";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    /**
     * Emits whether an input item with the given actionName exists, then completes.
     */
    @Override
    public void call(String id, final JSONObject params, Map<String, Object> context,
                     final IObserver<Boolean> observer) {
        // Only the key is checked, so if it maps to JSON null, getString returns null and that
        // null is passed on to containsChatInputItem.
        if (params.containsKey(ACTION_NAME)) {
            // The "id" entry of params, not the id argument, selects which input component is
            // looked up.
            CUtil.getChatInput(CUtil.getOpenContextFromContext(context), params.getString("id"))
                    .subscribe(new Consumer<InputContract.IInput>() {
                        @Override
                        public void accept(InputContract.IInput iInput) throws Exception {
                            // onNext must come before onComplete, otherwise the caller receives no
                            // value.
                            observer.onNext(iInput.containsChatInputItem(params.getString(ACTION_NAME)));
                            observer.onComplete();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            observer.onError(new CallException(TAG, TAG+"getChatInputException"));
                        }
                    });
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "actionName is null"));
        }

    }
}
