/*
 * Handles the "componentAPI.input.setInputText" call. It looks up the chat input named by param
 * "id" in the open context taken from the call context, then writes param "text" into it. The
 * lookup result arrives through a subscription, so the observer completes only after the text is
 * set. A failed lookup reports a CallException tagged with TAG instead.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.setInputText")
public class SetInputTextCall implements ICall<Void> {

    private static final String TAG = "SetInputTextCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String s, final JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        // The first consumer gets the chat input that was found, and the second gets any error
        // from the lookup.
        CUtil.getChatInput(CUtil.getOpenContextFromContext(context), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                input.setInputText(param.getString("text"));
                observer.onComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The throwable is not passed on. Only TAG and a fixed suffix reach the caller.
                observer.onError( new CallException(TAG, TAG + "getChatInputException"));
            }
        });

    }
}
