/*
 * Handles the componentAPI.header.setVisible call by turning a boolean "visible" parameter into a
 * header visibility event and sending it to the page's layers. The parameters are checked first.
 * The OpenContext is then taken from the call context, and the callback gets either onError or
 * onComplete.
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

@Call(name = "componentAPI.header.setVisible")
public class SetVisibleCall implements ICall<Void> {

    @Override
    public void call(String id, JSONObject params, Map<String, Object> ctx, IObserver<Void> callback) {
        // A missing or empty "visible" value is rejected up front, so a false value always comes
        // from the caller and never from a default.
        if(params == null || !params.containsKey("visible") || params.getBoolean("visible") == null) {
            callback.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "invalid param !!"));
            return;
        }
        // Unboxing is safe here because the check above already proved getBoolean returns a
        // non-null value.
        boolean  visible = params.getBoolean("visible");
        NotifyEvent visibleEvent = new NotifyEvent<>("event.header.visible.set", Boolean.valueOf(visible));
        // Without an OpenContext there is no layer manager to notify. The event is built but never
        // sent, and the caller gets ERR_CODE_OPENCONTEXT_NULL.
        OpenContext context = CUtil.getOpenContextFromContext(ctx);
        if(context != null) {
            context.getLayerManager().notifyLayers(visibleEvent);
            callback.onComplete();
        }else {
            callback.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
        }
    }
}
