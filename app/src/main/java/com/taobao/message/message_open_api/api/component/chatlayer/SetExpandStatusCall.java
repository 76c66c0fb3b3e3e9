/*
 * Turns a call's JSON arguments into a setExtendStatus NotifyEvent and sends it to the chat layers
 * through the layer manager of the page's OpenContext. The strings type and bizExt default to
 * empty, and DisplayUtil converts the two heights to pixels. The observer gets onComplete after
 * the layers are notified, or onError when the context map yields no OpenContext.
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
import com.taobao.message.uikit.util.DisplayUtil;

import java.util.Map;

@Call(name = "componentAPI.chatlayer.setExtendStatus")
public class SetExpandStatusCall implements ICall<Void> {

    public static final String EVENT_SET_EXTEND_STATUS = "setExtendStatus";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String method, JSONObject argJson, Map<String, Object> contextMap, @NonNull IObserver<Void> observer) {
        NotifyEvent event = new NotifyEvent(EVENT_SET_EXTEND_STATUS);
        event.strArg0 = ValueUtil.getString(argJson, "type", "");
        event.strArg1 = ValueUtil.getString(argJson, "bizExt", "");
        // spaceHeight goes to intArg0 and listHeight to intArg1, so a receiver must read them in
        // that order. get passes the raw value, whatever JSON type it holds, to DisplayUtil for
        // conversion.
        event.intArg0 = DisplayUtil.getRealPx(argJson.get("spaceHeight"));
        event.intArg1 = DisplayUtil.getRealPx(argJson.get("listHeight"));
        OpenContext openContext = CUtil.getOpenContextFromContext(contextMap);
        // Without an OpenContext nothing is sent, and the error carries ERR_CODE_OPENCONTEXT_NULL.
        if (openContext != null){
            openContext.getLayerManager().notifyLayers(event);
            observer.onComplete();
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL,"open context null !!"));
        }
    }
}
