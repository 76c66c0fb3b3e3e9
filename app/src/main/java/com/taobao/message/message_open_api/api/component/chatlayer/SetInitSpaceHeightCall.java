/*
 * Converts the shrink and expand heights from the arguments to pixels with DisplayUtil and sends
 * them to the chat layers in a setInitSpaceHeight NotifyEvent through the OpenContext's layer
 * manager. The observer completes once the event is handed over, or gets ERR_CODE_OPENCONTEXT_NULL
 * if the context map yields no OpenContext.
 */
package com.taobao.message.message_open_api.api.component.chatlayer;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.Map;

@Call(name = "componentAPI.chatlayer.setInitSpaceHeight")
public class SetInitSpaceHeightCall implements ICall<Void>{
    public static final String EVENT_SET_INIT_SPACE_HEIGHT = "setInitSpaceHeight";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String method, JSONObject argJson, Map<String, Object> contextMap, @NonNull IObserver<Void> observer) {
        NotifyEvent event = new NotifyEvent(EVENT_SET_INIT_SPACE_HEIGHT);
        // shrink goes to intArg0 and expand to intArg1, and receivers depend on this slot order.
        // argJson must not be null, because get is called on it directly.
        event.intArg0 = DisplayUtil.getRealPx(argJson.get("shrink"));
        event.intArg1 = DisplayUtil.getRealPx(argJson.get("expand"));
        OpenContext openContext = CUtil.getOpenContextFromContext(contextMap);
        if (openContext != null){
            openContext.getLayerManager().notifyLayers(event);
            observer.onComplete();
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL,"open context null !!"));
        }
    }
}
