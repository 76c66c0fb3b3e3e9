/*
 * Subscribes a caller to conversation events for one account and data source. call validates the
 * event key and the identifier/dataSource pair, then resolves the matching IDataSDKServiceFacade
 * from the global container. It hands the key and observer to a ConversationEventObserver, which
 * subscribes to the facade's conversation service. That observer object is kept in a field so
 * unsubscribe can detach it later.
 */
package com.taobao.message.feature.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.ISubscribeCall;
import com.taobao.message.message_open_api.core.observer.ConversationEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.conversation.subscribe")
public class ConversationSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    /**
     * Assigned only when call reaches a facade with a conversation service; until then unsubscribe
     * does nothing.
     */
    private ConversationEventObserver mEventObserver;

    /**
     * Maps the public event key strings to ConversationConstant event types; filled once in the
     * static block and shared by every instance.
     */
    private static Map<String, String> mCompatMapping = new HashMap<>();

    static {
        mCompatMapping.put("event.data.conversation.arrive", ConversationConstant.Event.CONVERSATION_ARRIVE_EVENT_TYPE);
        mCompatMapping.put("event.data.conversation.delete", ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE);
        mCompatMapping.put("event.data.conversation.update", ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE);
    }

    @Override
    public void call(String bizType, JSONObject params, Map<String, Object> event, final IObserver<SubscribeEvent<List>> observer) {
        // The key is checked before the base params, so an empty key gets its own error code,
        // ERR_CODE_EVENT_KEY_NULL, through observer.onError instead of the generic "-1" path.
        String key = params.getString("key");
        if (TextUtils.isEmpty(key)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        if (TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource)) {
            c_2.b("-1", "param error", observer);
            return;
        }
        // Facades are registered per identifier and dataSource, which is why both values must be
        // non-empty before this lookup.
        IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if (serviceFacade != null && serviceFacade.getConversationService() != null) {
            // The key is passed unchanged to ConversationEventObserver, which does the subscribing
            // against the conversation service.
            mEventObserver = new ConversationEventObserver(key, observer);
            mEventObserver.subscribe(serviceFacade.getConversationService());
        } else {
            c_2.b("-1", "service null ", observer);
        }
    }

    @Override
    public void unsubscribe() {
        if (mEventObserver != null) {
            mEventObserver.unsubscribe();
        }
    }
}
