/*
 * Handles dataAPI.message.clearConversationMessage, deleting the messages of a list of
 * conversations. Conversation identifiers are first turned into conversation codes through the
 * ConversationIdentifierCcodeMemCache kept per identifier and data source. The callback collects
 * every code it receives, and only in onComplete asks the message service to delete by those
 * codes. The reply reaches ob through a DataObserver.
 */
package com.taobao.message.feature.api.data.message;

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
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.message.clearConversationMessage")
public class ClearConversationMessageCall implements ICall<Map<String, Boolean>> {

    @Override
    public void call(String apiName, JSONObject param, Map<String, Object> pageData, final IObserver<Map<String, Boolean>> ob) {
        JSBaseParams baseParams = JSBaseParams.obtain(param);
        if (TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource)) {
            c_2.b("-1", "param error", ob);
            return;
        }
        // The facade is checked before the lookup starts, so the later onComplete can use service
        // without a null check of its own.
        final IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if (service == null || service.getMessageService() == null) {
            c_2.b("-1", "service null ", ob);
            return;
        }
        // The callback accepts codes over any number of onData calls before onComplete, so they
        // are accumulated rather than used at once.
        ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource).getCcodes(baseParams.conversationIdentifierList, new DataCallback<Map<ConversationIdentifier, String>>() {
            // The list belongs to this one callback instance, so each call of this method starts
            // from an empty list.
            private List<String> ccodes = new ArrayList<String>();

            @Override
            public void onData(Map<ConversationIdentifier, String> conversationIdentifierStringMap) {
                // A null map adds nothing. Only the values are kept, so if two identifiers map to
                // the same code, that code is listed twice.
                if (conversationIdentifierStringMap != null) {
                    for (Map.Entry<ConversationIdentifier, String> tmp : conversationIdentifierStringMap.entrySet()) {
                        ccodes.add(tmp.getValue());
                    }
                }
            }

            @Override
            public void onComplete() {
                // This runs even when no codes were collected, so the delete request may carry an
                // empty list; the second argument is passed as null.
                service.getMessageService().deleteMessageByConversationCodes(ccodes, null, new DataObserver<Map<String, Boolean>>(ob));
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // The lookup's own errorCode and errorMsg are dropped; on this path ob's error
                // always goes out as '-1' with the 'service null ' text.
                c_2.b("-1", "service null ", ob);
            }
        });
    }
}
