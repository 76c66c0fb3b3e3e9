/*
 * Lists conversations by a caller-supplied array of cids. call validates identifier, dataSource
 * and the "cids" key, then copies the array into a list of strings. It then takes one of two
 * paths. For dataSource "all" it reads straight from ConversationCacheManager for the identifier
 * and answers in the same call. Any other source goes through the conversation service's
 * listConversationByCCodes.
 */
package com.taobao.message.feature.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.conversation.listConversationByCids")
public class ListConversationByCidsCall implements ICall<List<Conversation>> {
    @Override
    public void call(String bizType, JSONObject params, Map<String, Object> event, final IObserver<List<Conversation>> observer) {
        final JSBaseParams baseParams = JSBaseParams.obtain(params);
        // A missing identifier, dataSource or "cids" key reports a param error to the observer.
        if (TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource) || !params.containsKey("cids")) {
            c_2.b("-1", "param error ", observer);
            return;
        }

        // A present but null or empty array leaves cidList empty; for example ["a","b"] becomes
        // [a, b], each element read with getString.
        JSONArray cids = params.getJSONArray("cids");
        List<String> cidList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(cids)) {
            for (int i = 0, size = cids.size(); i < size; i++) {
                cidList.add(cids.getString(i));
            }
        }

        // The "all" source skips the facade lookup; the cache is keyed by identifier alone.
        if ("all".equals(baseParams.dataSource)) {
            List<Conversation> conversationList = ConversationCacheManager.getInstance(baseParams.identifier).getConversationList(cidList);
            // A null list sends no callback at all, while a non-null one, even an empty one, is
            // delivered with onNext followed by onComplete.
            if (conversationList != null) {
                observer.onNext(conversationList);
                observer.onComplete();
            }
        } else {
            final IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
            if (serviceFacade == null || serviceFacade.getConversationService() == null) {
                c_2.b("-1", "service null ", observer);
                return;
            }
            // Here the cids are passed as ccodes directly, with no identifier-to-ccode conversion.
            serviceFacade.getConversationService().listConversationByCCodes(cidList, null, new DataObserver(observer));
        }
    }

}
