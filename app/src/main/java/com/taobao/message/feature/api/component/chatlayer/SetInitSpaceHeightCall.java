/*
 * Handles componentAPI.chatlayer.setInitSpaceHeight by converting the shrink and expand parameters
 * to pixels and sending them to the chat layers as a setInitSpaceHeight NotifyEvent. Without an
 * open context in the call context, the observer gets an open-context-null error instead of
 * completion.
 */
package com.taobao.message.feature.api.component.chatlayer;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.Map;

@Call(name = "componentAPI.chatlayer.setInitSpaceHeight")
public class SetInitSpaceHeightCall implements ICall<Void> {

    @Override
    public void call(String host, JSONObject params, Map<String, Object> context, IObserver<Void> observer) {
        NotifyEvent<Object> notifyEvent = new NotifyEvent<>(EVENT_SET_INIT_SPACE_HEIGHT);
        // intArg0 carries the shrink height and intArg1 the expand height, both after
        // DisplayUtil.getRealPx; receivers read them by position, so the order matters.
        notifyEvent.intArg0 = DisplayUtil.getRealPx(params.get("shrink"));
        notifyEvent.intArg1 = DisplayUtil.getRealPx(params.get("expand"));
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        if (null != openContext) {
            openContext.getLayerManager().notifyLayers(notifyEvent);
            observer.onComplete();
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
        }
    }

    public static final String EVENT_SET_INIT_SPACE_HEIGHT = "setInitSpaceHeight";
}
