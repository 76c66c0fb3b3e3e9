/*
 * Lists conversations for a set of conversation identifiers. call validates identifier and
 * dataSource and resolves the conversation service. It converts the identifier list into ccodes
 * through ConversationIdentifierCcodeMemCache. Once the lookup completes, it queries
 * listConversationByCCodes with a DataObserver around the observer. The flow matches the delete
 * and mark-read calls; only the service method differs.
 */
package com.taobao.message.feature.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按会话标识查询会话
 */

@Call(name = "dataAPI.conversation.listConversationByTargets")
public class ListConversationByTargetsCall implements ICall<List<Conversation>> {
    @Override
    public void call(String bizType, JSONObject params, Map<String, Object> event, final IObserver<List<Conversation>> observer) {
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        if (TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource)) {
            c_2.b("-1", "param error", observer);
            return;
        }

        final IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if (serviceFacade == null || serviceFacade.getConversationService() == null) {
            c_2.b("-1", "service null ", observer);
            return;
        }

        // conversationIdentifierList comes from JSBaseParams.obtain and is not checked for null or
        // emptiness here; how that case is handled is left to the cache.
        ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource).getCcodes(baseParams.conversationIdentifierList, new DataCallback<Map<ConversationIdentifier, String>>() {

            // Filled across onData calls and read in onComplete; each callback instance has its
            // own list.
            private List<String> ccodes = new ArrayList<>();

            @Override
            public void onData(Map<ConversationIdentifier, String> mapData) {
                // Values only: ccodes are appended in map iteration order and a null map adds
                // none, so two identifiers mapped to "c1" and "c2" give [c1, c2].
                if (mapData != null) {
                    for (Map.Entry<ConversationIdentifier, String> item : mapData.entrySet()) {
                        ccodes.add(item.getValue());
                    }
                }

            }

            @Override
            public void onComplete() {
                // Runs with whatever was collected; an empty list still goes to
                // listConversationByCCodes.
                serviceFacade.getConversationService().listConversationByCCodes(ccodes, null, new DataObserver<>(observer));
            }

            @Override
            public void onError(String code, String msg, Object data) {
                // Cache failures go to c_2.b with the fixed "-1" and "service null " values, not
                // the cache's own code or message.
                c_2.b("-1", "service null ", observer);
            }
        });
    }

}
