/*
 * Builds a BubbleEvent from the event argument and dispatches it into the chat's message flow
 * component named DefaultMessageFlowComponent. The event object must be present; its name becomes
 * the event name and its data object becomes the event data. Nothing is dispatched until
 * CUtil.getMessageFlow delivers the message flow, so the observer completes only after the
 * dispatch. A failure to get the flow is reported with code -1.
 */
package com.taobao.message.message_open_api.api.component.container;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.container.handleEvent")
public class DispatchEventCall implements ICall<Void> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String method, JSONObject argJson, Map<String, Object> contextMap, @NonNull IObserver<Void> observer) {
        // Only a missing event object is rejected here. The name inside it is not checked and may
        // be null.
        final JSONObject  jsonObject= argJson.getJSONObject("event");
        if(jsonObject == null){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
            return;
        }
        // The OpenContext is not checked for null here, so CUtil.getMessageFlow decides how a null
        // context is handled.
        OpenContext openContext = CUtil.getOpenContextFromContext(contextMap);
        CUtil.getMessageFlow(openContext, "DefaultMessageFlowComponent").subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
            @Override
            public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
                String eventName = jsonObject.getString("name");
                // A missing data object is dispatched as an empty map.
                JSONObject dataObject = jsonObject.getJSONObject("data");
                Map<String,Object> data = dataObject != null ? dataObject.getInnerMap() : new HashMap<String, Object>();
                BubbleEvent event = new BubbleEvent(eventName);
                event.data = data;
                // The observer completes as soon as dispatch returns, on whatever thread delivers
                // the message flow.
                messageFlow.dispatch(event);
                observer.onComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                observer.onError(new CallException("-1","get msgflow error"));
            }
        });

    }
}
