/*
 * Implements componentAPI.container.handleEvent, which turns an event object from the call
 * arguments into a BubbleEvent and dispatches it through the chat's message flow. The message flow
 * named DefaultMessageFlowComponent is looked up asynchronously from the open context. The
 * observer completes only after dispatch. It receives an error if the lookup fails or the event
 * argument is absent.
 */
package com.taobao.message.feature.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.container.handleEvent")
public class DispatchEventCall implements ICall<Void> {
    @Override
    public void call(String method, final JSONObject args, Map<String, Object> context, final IObserver<Void> observer) {
        // The event argument must be a JSON object; without one the call fails with an
        // invalid-param error and no lookup happens.
        final JSONObject event = args.getJSONObject("event");
        if (null != event){
            OpenContext openContext = CUtil.getOpenContextFromContext(context);
            CUtil.getMessageFlow(openContext, "DefaultMessageFlowComponent").subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                @Override
                public void accept(MessageFlowContract.IMessageFlow iMessageFlow) throws Exception {
                    // The event's name becomes the BubbleEvent key, so a missing name gives a null
                    // key.
                    String key = event.getString("name");
                    // A missing "data" object is dispatched as an empty map.
                    JSONObject data = event.getJSONObject("data");
                    Map<String,Object> map = data != null ? data.getInnerMap() : new HashMap<String, Object>();
                    BubbleEvent bubbleEvent = new BubbleEvent(key);
                    bubbleEvent.data = map;
                    iMessageFlow.dispatch(bubbleEvent);
                    // Completion is signalled only after dispatch returns, so a throw from
                    // dispatch leaves the observer without completion.
                    observer.onComplete();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any lookup failure maps to code -1 with a fixed message, and the original
                    // throwable is not passed on.
                    observer.onError(new CallException("-1","get msgflow error"));
                }
            });
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
        }
    }
}
