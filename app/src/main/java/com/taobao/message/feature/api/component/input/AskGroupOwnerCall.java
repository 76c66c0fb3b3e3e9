/*
 * Handles componentAPI.input.askGroupOwner by finding the chat input named by the "id" parameter
 * and dispatching an addAtGroupOwner bubble event through it, then completing the callback. No
 * parameters are validated before the lookup. A failed lookup goes to the error consumer instead
 * of onComplete.
 */
package com.taobao.message.feature.api.component.input;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.askGroupOwner")
public class AskGroupOwnerCall implements ICall<Void> {
    public static final String TAG = "AskGroupOwnerCall";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, @NonNull final IObserver<Void> callback) {

        // The id argument of call is not used; the target input comes from the "id" entry of
        // params.
        CUtil.getChatInput(CUtil.getOpenContextFromContext(ctx), params.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                // The event is created with only its name and carries no payload.
                input.dispatch(BubbleEvent.obtain("event.message.input.addAtGroupOwner"));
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
