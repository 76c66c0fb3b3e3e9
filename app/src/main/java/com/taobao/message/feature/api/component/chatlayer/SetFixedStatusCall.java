/*
 * Handles componentAPI.chatlayer.setFixedStatus by sending a setFixedStatus NotifyEvent that
 * carries the fixed flag to the chat layers of the open context. The observer gets completion with
 * no value, or an open-context-null error when the call context holds no open context.
 */
package com.taobao.message.feature.api.component.chatlayer;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(name = "componentAPI.chatlayer.setFixedStatus")
public class SetFixedStatusCall implements ICall<Void> {

    @Override
    public void call(String host, JSONObject params, Map<String, Object> context, IObserver<Void> observer) {
        NotifyEvent<Object> notifyEvent = new NotifyEvent<>(EVENT_SET_FIXED_STATUS);
        // The flag is read through ValueUtil.getBoolean from the fixed parameter and travels in
        // boolArg0, the only argument set on this event.
        notifyEvent.boolArg0 = ValueUtil.getBoolean(params,"fixed");
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        if (null != openContext) {
            openContext.getLayerManager().notifyLayers(notifyEvent);
            observer.onComplete();
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
        }

    }

    public static final String EVENT_SET_FIXED_STATUS = "setFixedStatus";
}
