/*
 * Subscribes a page to message events named by the "key" parameter and keeps the subscription so
 * it can be cancelled later. call() validates the key, then the identifier and data source, and
 * looks up the data SDK facade for that pair. It hands that facade's message service to a new
 * MessageEventObserver, which carries both the key and the caller's observer. unsubscribe() acts
 * only on the observer stored by call(), so it has an effect only after a call that found the
 * service.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.MessageEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.message.subscribe")
public class MessageSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {
    /**
     * Assigned only once the service was found, so it stays null when call() fails early.
     */
    private MessageEventObserver mEventObserver;
    /**
     * Static table from three event key strings to MessageConstant event types, filled once in the
     * static block below.
     */
    private static Map<String, String> mCompatMapping = new HashMap<>();
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
        mCompatMapping.put("event.data.message.arrive", MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE);
        mCompatMapping.put("event.data.message.delete", MessageConstant.Event.MESSAGE_DELETE_EVENT_TYPE);
        mCompatMapping.put("event.data.message.update", MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE);
    }

    @Override
    public void call(String pageUrl, JSONObject params, Map<String, Object> contextMap, IObserver<SubscribeEvent<List>> observer) {
        String eventKey = params.getString("key");
        // The key is checked before anything else is parsed, so a missing key gets its own error
        // code, ERR_CODE_EVENT_KEY_NULL.
        if(TextUtils.isEmpty(eventKey)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        if(TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource)) {
            // This error and the missing-service error use the literal code "-1" instead of an
            // ErrorCodes constant.
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if(service != null && service.getMessageService()!= null) {
            // The observer is stored before it subscribes, so unsubscribe() can reach the same
            // instance afterwards.
            mEventObserver = new MessageEventObserver(eventKey, observer);
            mEventObserver.subscribe(service.getMessageService());
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }

    @Override
    public void unsubscribe() {
        // nothing was subscribed when call() ended with an error
        if (mEventObserver != null) {
            mEventObserver.unsubscribe();
        }
    }
}
