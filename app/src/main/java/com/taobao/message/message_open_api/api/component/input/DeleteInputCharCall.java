/*
 * Deletes a character from a chat input. It looks up the input component from the open context by
 * the id field of params, calls deleteInputChar on it and then completes the observer. No
 * parameter is checked first, so a params object without an id still goes straight to the lookup.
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

@Call(name = "componentAPI.input.deleteInputChar")
public class DeleteInputCharCall implements ICall<Void> {

    private static final String TAG = "DeleteInputChar";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String id, final JSONObject params, Map<String, Object> context,
                     final IObserver<Void> observer) {
            CUtil.getChatInput(CUtil.getOpenContextFromContext(context), params.getString("id"))
                    .subscribe(new Consumer<InputContract.IInput>() {
                        @Override
                        public void accept(InputContract.IInput iInput) throws Exception {
                            iInput.deleteInputChar();
                            observer.onComplete();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error code is TAG and the throwable is not included, so every
                            // lookup failure looks the same to the caller.
                            observer.onError(new CallException(TAG, TAG+"getChatInputException"));
                        }
                    });
    }
}
