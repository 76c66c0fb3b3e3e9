/*
 * Looks up the input component through CUtil, using the open context from the context map and the
 * "id" param. On success it calls hideContentAndSoftInput on that component and forwards the
 * Boolean it returns before completing. No parameter is checked first, and a lookup failure
 * becomes a CallException coded with TAG.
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
 * Hides the content panel and the soft keyboard, and returns the Boolean result from the input
 * component.
 */
@Call(name = "componentAPI.input.hideContentAndSoftInput")
public class HideContentAndSoftInputCall implements ICall<Boolean> {

    /**
     * TAG is both the error code and the message prefix, which gives
     * "HideContentAndSoftInputgetChatInputException" when the lookup fails.
     */
    private static final String TAG = "HideContentAndSoftInput";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String id, final JSONObject params, Map<String, Object> context,
                     final IObserver<Boolean> observer) {
        CUtil.getChatInput(CUtil.getOpenContextFromContext(context), params.getString("id"))
                .subscribe(new Consumer<InputContract.IInput>() {
                    @Override
                    public void accept(InputContract.IInput iInput) throws Exception {
                        // The Boolean is emitted before completion, so callers read it from
                        // onNext.
                        observer.onNext(iInput.hideContentAndSoftInput());
                        observer.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The Throwable from the lookup is dropped, so callers see only TAG and
                        // the fixed message, and the cause has to be traced from the lookup side.
                        observer.onError(new CallException(TAG, TAG + "getChatInputException"));
                    }
                });
    }
}
