/*
 * Handles the dataAPI.conversation.modifyConversationRemind call, following the same pattern as
 * the position call. It reads identifier, dataSource and conversationIdentifier through
 * JSBaseParams, plus an optional integer remindType. It finds the data SDK facade for that
 * identifier and data source, then asks the matching ConversationIdentifierCcodeMemCache for the
 * conversation's ccode. When a ccode comes back, modifyConversationRemindSwtByCcode is invoked
 * with it and a DataObserver wrapping callBack. Every failure path instead sends "-1" and a
 * message to c_2.b.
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

@Call(name = "dataAPI.conversation.modifyConversationRemind")
public class ModifyConversationRemindCall implements ICall<Boolean> {
    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, final IObserver<Boolean> callBack) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        // Without a remindType key the value is -1, and it is passed to the service as is. It is
        // read into a final local so the DataCallback can use it once the ccode arrives.
        final int remindType = params.containsKey("remindType") ? params.getInteger("remindType") : -1;
        // An empty identifier or dataSource stops the call here, before any facade lookup, with
        // "-1" and "param error".
        if(TextUtils.isEmpty(jsParams.identifier) || TextUtils.isEmpty(jsParams.dataSource)){
            c_2.b("-1","param error",callBack);
            return;
        }
        final IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,jsParams.identifier, jsParams.dataSource);
        // The ccode lookup only starts once the facade and its conversation service both exist;
        // otherwise the else branch reports "service null ".
        if (service != null && service.getConversationService() != null) {
            ConversationIdentifierCcodeMemCache.getInstance(jsParams.identifier,jsParams.dataSource)
                    .getCcode(jsParams.conversationIdentifier, new DataCallback<String>() {
                        @Override
                        public void onData(String ccode) {
                            // The service is reached only with a non-empty ccode. For example, a
                            // conversationIdentifier that the cache cannot resolve yields an empty
                            // ccode and the "not find ccode!" message instead.
                            if(!TextUtils.isEmpty(ccode)){
                                service.getConversationService()
                                        .modifyConversationRemindSwtByCcode(ccode, remindType, new DataObserver<>(callBack));
                            }else{
                                c_2.b("-1","not find ccode! check your conversationIdentifier!",callBack);
                            }
                        }
                        @Override
                        public void onError(String errorCode, String errorMsg, Object postData) {
                            // Any error from the ccode cache is reported as "-1" with "service
                            // null ", not with the cache's own code or message.
                            c_2.b("-1","service null ",callBack);
                        }

                        @Override
                        public void onComplete() {
                            // The lookup's completion signal is handed directly to callBack.
                            callBack.onComplete();
                        }
                    });
        }else{
            c_2.b("-1","service null ",callBack);
        }
    }
}
