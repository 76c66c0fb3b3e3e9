/*
 * Handles the dataAPI.conversation.modifyConversationPosition call. It reads identifier,
 * dataSource and conversationIdentifier through JSBaseParams, plus an optional integer position.
 * It then looks up the data SDK facade for that identifier and data source. The
 * conversationIdentifier is resolved to a ccode through the ConversationIdentifierCcodeMemCache
 * instance for the same pair. Only after a non-empty ccode arrives is the conversation service
 * asked to change the position, with a DataObserver wrapping callBack to carry the result.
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

@Call(name = "dataAPI.conversation.modifyConversationPosition")
public class ModifyConversationPositionCall implements ICall<Boolean> {
    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, final IObserver<Boolean> callBack) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        // A missing position key becomes -1, and that value is sent on unchanged. It must be final
        // because the anonymous DataCallback below captures it.
        final int position = params.containsKey("position") ? params.getInteger("position") : -1;
        // The facade lookup needs both identifier and dataSource. If either is null or empty, "-1"
        // and "param error" go to c_2.b and the method stops.
        if(TextUtils.isEmpty(jsParams.identifier) || TextUtils.isEmpty(jsParams.dataSource)){
            c_2.b("-1","param error",callBack);
            return;
        }
        final IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,jsParams.identifier,jsParams.dataSource);
        // Both the facade and its conversation service are checked before the ccode lookup starts,
        // so no lookup runs without a service to receive it.
        if (service != null && service.getConversationService() != null) {
            ConversationIdentifierCcodeMemCache.getInstance(jsParams.identifier,jsParams.dataSource)
                    .getCcode(jsParams.conversationIdentifier, new DataCallback<String>() {
                        @Override
                        public void onData(String ccode) {
                            // A null or empty ccode means no ccode was found for the given
                            // conversationIdentifier, so the position change is never requested.
                            if(!TextUtils.isEmpty(ccode)){
                                service.getConversationService().modifyConversationPosition(ccode, position, new DataObserver<>(callBack));
                            }else{
                                c_2.b("-1","not find ccode! check your conversationIdentifier!",callBack);
                            }
                        }
                        // A failed ccode lookup is passed on with the fixed code "-1" and the same
                        // "service null " text as a missing service; the cache's errorCode and
                        // errorMsg are dropped.
                        @Override
                        public void onError(String errorCode, String errorMsg, Object postData) {
                            c_2.b("-1","service null ",callBack);
                        }

                        // Completion of the ccode lookup is forwarded straight to callBack.
                        @Override
                        public void onComplete() {
                            callBack.onComplete();
                        }
                    });
        }else{
            c_2.b("-1","service null ",callBack);
        }
    }
}
