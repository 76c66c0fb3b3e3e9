/*
 * Registered as componentAPI.input.insertTextAtCursor. It requires a text parameter and then looks
 * up the chat input named by the "id" parameter, completing the callback once the input is found.
 * A missing text key yields ERR_CODE_INVALID_PARAM, and a failed lookup goes to the error
 * consumer.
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

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.insertTextAtCursor")
public class InsertTextAtCursorCall implements ICall<Void> {
    private static final String TAG = "InsertTextAtCursor";
    private static final String TEXT = "text";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<Void> callback) {
        // Only the presence of the text key is checked, not its value; for example, {"text":""}
        // passes.
        if (!params.containsKey(TEXT)) {
            callback.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "selection is null"));
            return;
        }
        // The lookup uses the "id" entry of params; the id argument of call is not consulted.
        CUtil.getChatInput(CUtil.getOpenContextFromContext(ctx), params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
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
