/*
 * Leaves one conversation. call validates identifier and dataSource and resolves the conversation
 * service for that pair. It then maps the caller's conversationIdentifier to a ccode with
 * ConversationIdentifierCcodeMemCache and calls leaveConversationByCcode with a DataObserver
 * around the observer. Unlike the enter call, an empty ccode takes a separate "ccode null" branch.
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

import java.util.Map;

@Call(name = "dataAPI.conversation.leaveConversation")
public class LeaveConversationCall implements ICall<Map<String, Object>> {
    @Override
    public void call(String bizType, final JSONObject params, Map<String, Object> event, final IObserver<Map<String, Object>> observer) {
        // Only identifier and dataSource are checked here; conversationIdentifier goes to the
        // cache unchecked.
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        if (TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource)) {
            c_2.b("-1", "param error", observer);
            return;
        }

        final IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                baseParams.identifier, baseParams.dataSource);
        // A null facade or a facade without a conversation service ends the call before any cache
        // lookup.
        if (serviceFacade == null || serviceFacade.getConversationService() == null) {
            c_2.b("-1", "service null ", observer);
            return;
        }

        ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource).getCcode(baseParams.conversationIdentifier, new DataCallback<String>() {
            @Override
            public void onData(String s) {
                // A null or empty ccode sends no leave request and is reported as an error.
                // onComplete does nothing, so other results reach the observer through the DataObserver.
                if (!TextUtils.isEmpty(s)) {
                    serviceFacade.getConversationService().leaveConversationByCcode(s, null, new DataObserver(observer));
                } else {
                    c_2.b("-1", "ccode null", observer);
                }

            }

            @Override
            public void onError(String code, String msg, Object data) {
                // The cache's error code and message are dropped; the observer goes to c_2.b with
                // the fixed "-1" and "service null " strings.
                c_2.b("-1", "service null ", observer);
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
