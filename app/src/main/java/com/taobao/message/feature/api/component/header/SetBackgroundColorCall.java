/*
 * Handles componentAPI.header.setBackgroundColor by wrapping the "color" string in a NotifyEvent
 * named "event.header.bgColor.set" and broadcasting it through the open context's layer manager.
 * The call completes once notifyLayers returns. It fails with ERR_CODE_OPENCONTEXT_NULL when the
 * bundle yields no open context.
 */
package com.taobao.message.feature.api.component.header;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * set background color
 */
@Call(name = "componentAPI.header.setBackgroundColor")
public class SetBackgroundColorCall implements ICall<Void> {
    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> bundle, IObserver<Void> observer) {
        // A null payload or a missing "color" key is rejected before any event is built.
        if (jsonObject == null || !jsonObject.containsKey("color")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"invalid param !!"));
            return;
        }
        // No format check is made here, so the string is forwarded exactly as sent.
        String color = jsonObject.getString("color");
        NotifyEvent<String> notifyEvent = new NotifyEvent<>("event.header.bgColor.set", color);
        OpenContext openContext = CUtil.getOpenContextFromContext(bundle);
        // The event is delivered only when an open context exists, and completion is reported only
        // in that branch.
        if (openContext != null){
            openContext.getLayerManager().notifyLayers(notifyEvent);
            observer.onComplete();
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL,"open context null !!"));
        }
    }
}
