/*
 * Lists every conversation for one identifier and dataSource pair. call validates both values and
 * resolves the matching conversation service from the global container. It forwards the query with
 * a DataObserver so the list reaches the caller's observer.
 */
package com.taobao.message.feature.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询所有会话
 */

@Call(name = "dataAPI.conversation.listAllConversation")
public class ListAllConversationCall implements ICall<List<Conversation>> {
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

        // The needComposeData flag set to TRUE is the only option passed to listAllConversation;
        // none of the caller's params are forwarded.
        Map<String, Object> param = new HashMap<>();
        param.put("needComposeData", Boolean.TRUE);

        // call returns once the request is handed over; any list or error arrives through the
        // DataObserver.
        serviceFacade.getConversationService().listAllConversation(param, new DataObserver(observer));
    }
}
