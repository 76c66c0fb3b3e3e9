/*
 * Checks "messageCode" in two steps before any flow lookup, then scrolls the flow found by "id". A
 * missing key and a value that converts to null both fail with ERR_CODE_INVALID_PARAM and the same
 * message. When the lookup yields a null flow, the observer completes without any onNext, so
 * callers get no value at all rather than false. Lookup errors arrive as a CallException holding
 * the throwable's text.
 */
package com.taobao.message.message_open_api.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Handles "componentAPI.msgflow.locateToMessageWithCode": scrolls the message flow named by "id"
 * to the message whose code is in param "messageCode". Emits true once the scroll is requested.
 */
@Call(name = "componentAPI.msgflow.locateToMessageWithCode")
public class LocationToMessageWithCodeCall implements ICall<Boolean> {

    private static final String TAG = "LocationToMessageWithCodeCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, final JSONObject param, Map<String, Object> context, final IObserver<Boolean> observer) {
        if (param.containsKey("messageCode")) {
            // An explicit JSON null passes the containsKey test but converts to null here. For
            // example, {"messageCode": null} gets past the key check, gives a null code and ends
            // at the error below.
            final MsgCode code = param.getObject("messageCode", MsgCode.class);
            if (code != null) {
                // The consumer runs after the lookup emits, possibly after call has returned, and
                // reads the final local code captured here.
                CUtil.getMessageFlow(CUtil.getOpenContextFromContext(context), param.getString("id")).subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                    @Override
                    public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
                        // After the scroll the observer receives the result and completion.
                        if (messageFlow != null) {
                            messageFlow.scrollToMessage(code);
                            // onNext comes before onComplete so the true value is delivered while
                            // the stream is still open.
                            observer.onNext(true);
                        }
                        observer.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        observer.onError(new CallException(throwable.toString()));
                    }
                });
            } else {
                observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "messageCode is null"));
            }
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "messageCode is null"));
        }
    }
}
