/*
 * Reads the text currently held by the input component chosen by the "id" param and hands it to
 * the observer as a String. No parameter is validated. The component is looked up through CUtil
 * with the open context from the context map. Once the lookup emits, the text goes out through
 * onNext, followed by onComplete, and a failed lookup ends in a single onError.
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

/**
 * Returns the current text of the input component as a String.
 */
@Call(name = "componentAPI.input.getInputText")
public class GetInputTextCall implements ICall<String> {
    /**
     * Unlike the other input calls here, TAG is public. It is also the error code of the
     * CallException sent when the lookup fails.
     */
    public static final String TAG = "GetInputTextCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String id, final JSONObject params, Map<String, Object> context,
                     final IObserver<String> observer) {
        // A missing "id" reaches getChatInput as null.
        CUtil.getChatInput(CUtil.getOpenContextFromContext(context), params.getString("id"))
                .subscribe(new Consumer<InputContract.IInput>() {
                    @Override
                    public void accept(InputContract.IInput iInput) throws Exception {
                        // getInputText() must not return null, because toString() is called on it.
                        observer.onNext(iInput.getInputText().toString());
                        observer.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The lookup error is not passed on, only a fixed message.
                        observer.onError(new CallException(TAG, TAG + "getChatInputException"));
                    }
                });
    }
}
