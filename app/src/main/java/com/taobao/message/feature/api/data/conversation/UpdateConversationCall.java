/*
 * Handles the dataAPI.conversation.updateConversations call. It turns the codeUpdateMap JSON
 * object into a list of ConversationUpdateWithCCode entries, one per key, with the key as the
 * conversation code and the value as the delta. The list is passed in one batch to
 * updateConversationByCcodes on the conversation service, found by identifier and dataSource. The
 * result list comes back through a DataObserver wrapping callBack.
 */
package com.taobao.message.feature.api.data.conversation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Call(name = "dataAPI.conversation.updateConversations")
public class UpdateConversationCall implements ICall<List<ConversationUpdateWithCCode>> {
    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, @NonNull final IObserver<List<ConversationUpdateWithCCode>> callBack) {
        //应该传一个map进来，key是ccode，value是update
        JSBaseParams jsParams = JSBaseParams.obtain(params);

        // The params check runs before codeUpdateMap is read, so a bad identifier or dataSource
        // stops the call without any parsing.
        if(TextUtils.isEmpty(jsParams.identifier) || TextUtils.isEmpty(jsParams.dataSource)){
            c_2.b("-1","param error",callBack);
            return;
        }
        // When codeUpdateMap is absent, getJSONObject returns null; the list then stays empty and
        // is still sent to the service.
        JSONObject codeUpdateMap = params.getJSONObject("codeUpdateMap");
        List<ConversationUpdateWithCCode> updateWithCCodeList = new ArrayList<>();
        // Entries are built in the map's iteration order. For example, {"c1":{"unread":0}} yields
        // one update with conversation code "c1" and delta {"unread":0}.
        if(codeUpdateMap != null){
            Set<Map.Entry<String, Object>> entrySet = codeUpdateMap.entrySet();
            for(Map.Entry<String,Object> entry : entrySet){
                ConversationUpdateWithCCode cCodeUpdate = new ConversationUpdateWithCCode();
                cCodeUpdate.setConversationCode(entry.getKey());
                // Each value must be a JSON object so that it can be used as a Map delta; any
                // other value type fails this cast.
                cCodeUpdate.setDelta((Map)entry.getValue());
                updateWithCCodeList.add(cCodeUpdate);
            }
        }
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,jsParams.identifier,jsParams.dataSource);
        if (service != null && service.getConversationService() != null) {
            // The second argument is always null here; the whole list goes in a single service
            // call.
            service.getConversationService().updateConversationByCcodes(updateWithCCodeList,null,new DataObserver<>(callBack));
        }else{
            c_2.b("-1","service null ",callBack);
        }
    }
}
