/*
 * Handles the componentAPI.chatlayer.setExtendStatus call by packing its parameters into a
 * setExtendStatus NotifyEvent and broadcasting it through the layer manager of the open context
 * found in the call context. The observer completes after the layers are notified. When no open
 * context is found, the observer instead gets an error with the open-context-null code.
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
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.Map;

@Call(name = "componentAPI.chatlayer.setExtendStatus")
public class SetExpandStatusCall implements ICall<Void> {
    @Override
    public void call(String host, JSONObject params, Map<String, Object> context, IObserver<Void> observer) {
        NotifyEvent<Object> notifyEvent = new NotifyEvent<>(EVENT_SET_EXTEND_STATUS);
        // A missing type or bizExt is stored as an empty string, not null.
        notifyEvent.strArg0 = ValueUtil.getString(params, "type", "");
        notifyEvent.strArg1 = ValueUtil.getString(params, "bizExt", "");
        // spaceHeight goes to intArg0 and listHeight to intArg1, both converted to pixels by
        // DisplayUtil.getRealPx; receivers read them by position.
        notifyEvent.intArg0 = DisplayUtil.getRealPx(params.get("spaceHeight"));
        notifyEvent.intArg1 = DisplayUtil.getRealPx(params.get("listHeight"));
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        if (null != openContext) {
            openContext.getLayerManager().notifyLayers(notifyEvent);
            observer.onComplete();
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
        }
    }

    public static final String EVENT_SET_EXTEND_STATUS = "setExtendStatus";
}
