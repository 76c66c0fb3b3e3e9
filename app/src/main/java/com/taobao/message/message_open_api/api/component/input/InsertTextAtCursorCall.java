/*
 * Handles the insertTextAtCursor call. It requires a "text" key in params, then looks up the input
 * component named by the "id" param through CUtil. On a successful lookup the observer completes.
 * On a failed lookup it gets a CallException coded with TAG. When "text" is absent, it gets an
 * invalid-param error and no lookup is made.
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
 * 在光标处插入文本
 */
@Call(name = "componentAPI.input.insertTextAtCursor")
public class InsertTextAtCursorCall implements ICall<Void> {

    /**
     * Handles the insert-text call. It checks for "text" but does not insert it.
     */
    private static final String TAG = "InsertTextAtCursor";

    /**
     * The check below only tests whether this key is present, so a key mapped to JSON null still
     * passes.
     */
    private static final String TEXT = "text";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String id, final JSONObject params, Map<String, Object> context,
                     final IObserver<Void> observer) {
        // The error branch below says "selection is null" even though the key checked here is
        // "text".
        if (params.containsKey(TEXT)) {
            CUtil.getChatInput(CUtil.getOpenContextFromContext(context), params.getString("id"))
                    .subscribe(new Consumer<InputContract.IInput>() {
                        @Override
                        public void accept(InputContract.IInput iInput) throws Exception {
                            //文本未插入，直接完成
                            observer.onComplete();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The lookup's Throwable is not attached to the CallException, so only
                            // TAG and the fixed message reach the caller.
                            observer.onError(new CallException(TAG, TAG+"getChatInputException"));
                        }
                    });

        } else {
            // Reported synchronously, before any lookup, with the shared invalid-param code rather
            // than TAG.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "selection is null"));
        }
    }
}
