/*
 * Sends a setFixedStatus NotifyEvent carrying the boolean fixed argument to the chat layers
 * through the OpenContext's layer manager, then completes the observer. When the context map
 * yields no OpenContext it reports ERR_CODE_OPENCONTEXT_NULL instead and sends nothing.
 */
package com.taobao.message.message_open_api.api.component.chatlayer;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import java.util.Map;

@Call(name = "componentAPI.chatlayer.setFixedStatus")
public class SetFixedStatusCall implements ICall<Void> {

    public static final String EVENT_SET_FIXED_STATUS = "setFixedStatus";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String method, JSONObject argJson, Map<String, Object> contextMap, @NonNull IObserver<Void> observer) {
        NotifyEvent event = new NotifyEvent(EVENT_SET_FIXED_STATUS);
        // The flag travels in boolArg0. What ValueUtil.getBoolean yields when the fixed key is
        // absent depends on that helper.
        event.boolArg0 = ValueUtil.getBoolean(argJson, "fixed");
        OpenContext openContext = CUtil.getOpenContextFromContext(contextMap);
        // The event is built before the context lookup, so a missing context simply discards it.
        if (openContext != null){
            openContext.getLayerManager().notifyLayers(event);
            observer.onComplete();
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL,"open context null !!"));
        }
    }
}
