/*
 * Follows a lookup-then-act path: the open context is taken from the context map, the chat input
 * named by param "id" is fetched through CUtil, and the subscription either shows the extend panel
 * and completes or reports the failure. The action and the completion run in that order inside one
 * callback, so onComplete means the panel call has already returned.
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
 * Handles "componentAPI.input.showExtendPanel" for the chat input named by param "id". Completes
 * once the extend panel is shown; lookup failure becomes an error carrying this TAG.
 */
@Call(name = "componentAPI.input.showExtendPanel")
public class ShowExtendPanelCall implements ICall<Void> {

    public static final String TAG = "ShowExtendPanelCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String s, JSONObject param, Map<String, Object> context, final IObserver<Void> observer) {
        CUtil.getChatInput(CUtil.getOpenContextFromContext(context), param.getString("id")).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                input.showExtendPanel();
                // Signalled only after showExtendPanel returns, and no value is emitted first
                // because the result type is Void.
                observer.onComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                observer.onError( new CallException(TAG, TAG + "getChatInputException"));
            }
        });
    }
}
