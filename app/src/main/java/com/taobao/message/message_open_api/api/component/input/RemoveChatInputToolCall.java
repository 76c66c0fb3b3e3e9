/*
 * Removes the input tool whose action name is given in "actionName" from the input component
 * chosen by the "id" param. After the "actionName" key is found, the component is looked up
 * through CUtil with the open context from the context map. The result is moved to the Android
 * main thread before removeChatInputTool runs, so the removal and the observer callbacks both
 * happen there. A missing "actionName" gives an immediate invalid-param error.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Removes the input tool named by "actionName".
 */
@Call(name = "componentAPI.input.removeChatInputTool")
public class RemoveChatInputToolCall implements ICall<Void> {

    /**
     * Serves as both the error code and the message prefix when the lookup fails.
     */
    private static final String TAG = "RemoveChatInputToolCall";

    private static final String ACTION_NAME = "actionName";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String id, final JSONObject params, Map<String, Object> context,
                     final IObserver<Void> observer) {
        if (params.containsKey(ACTION_NAME)) {
            // observeOn must stay before subscribe, because it is what moves the success and error
            // consumers to the main thread. The other input calls here subscribe without it.
            CUtil.getChatInput(CUtil.getOpenContextFromContext(context), params.getString("id"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<InputContract.IInput>() {
                        @Override
                        public void accept(InputContract.IInput iInput) throws Exception {
                            // The observer completes only after the tool has been removed.
                            iInput.removeChatInputTool(params.getString(ACTION_NAME));
                            observer.onComplete();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Lookup errors are reported with code TAG and the cause is dropped.
                            observer.onError(new CallException(TAG, TAG+"getChatInputException"));
                        }
                    });
        } else {
            // The error is reported at once and no lookup is made.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "actionName is null"));
        }

    }
}
