/*
 * Handles componentAPI.header.setFontColor by turning the "color" value into a NotifyEvent named
 * "event.header.fontColor.set" and sending it to every layer known to the open context's layer
 * manager. Success is signalled after notifyLayers returns, and a missing open context yields
 * ERR_CODE_OPENCONTEXT_NULL instead.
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
 * set font color
 */
@Call(name = "componentAPI.header.setFontColor")
public class SetFontColorCall implements ICall<Void>{
    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> bundle, IObserver<Void> observer) {
        // Both a null payload and an absent "color" key produce ERR_CODE_INVALID_PARAM before
        // anything else runs.
        if (jsonObject == null || !jsonObject.containsKey("color")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"invalid param !!"));
            return;
        }
        // The value is read as a string and not validated, so whatever text was sent reaches the
        // layers.
        String color = jsonObject.getString("color");
        NotifyEvent<String> notifyEvent = new NotifyEvent<>("event.header.fontColor.set", color);
        OpenContext openContext = CUtil.getOpenContextFromContext(bundle);
        // Without an open context there is no layer manager to notify, so the call fails rather
        // than completing.
        if (openContext != null){
            openContext.getLayerManager().notifyLayers(notifyEvent);
            observer.onComplete();
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL,"open context null !!"));
        }
    }
}
