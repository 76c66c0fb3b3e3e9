/*
 * Handles "componentAPI.header.setFontColor" by taking the "color" value as a string, wrapping it
 * in an "event.header.fontColor.set" NotifyEvent and broadcasting it to the layers of the
 * OpenContext's layer manager. Parameter errors are checked first and reported with the
 * invalid-param code. A missing OpenContext is reported with the open-context-null code. On
 * success the observer receives onComplete and no value.
 */
package com.taobao.message.message_open_api.api.component.header;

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

import java.util.Map;

/**
 * 调用额Call   jsonObject的格式定义用于描述字体颜色，暂定为 RGB的十六进制表示
 * 如 #FF9B52
 */
@Call(name = "componentAPI.header.setFontColor")
public class SetFontColorCall implements ICall<Void> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }
    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> context, IObserver<Void> observer) {
        /**
         * 参数判断
         */
        if(jsonObject == null || !jsonObject.containsKey("color")){
            // 抛出异常，返回
            // 使用IObserver
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "invalid param !!"));
        }
        else{
            // A non-string "color" is stringified by getString, for example 255 becomes "255", and
            // is forwarded without a format check.
            String jsonObj = jsonObject.getString("color");
            NotifyEvent<String> notifyEvent = new NotifyEvent("event.header.fontColor.set", jsonObj);
            /**
             * 获取openContext
             */
            OpenContext openContext = CUtil.getOpenContextFromContext(context);
            // The null check covers a context map that yields no OpenContext; in that case the
            // event built above is discarded without being sent.
            if(null != openContext){
                openContext.getLayerManager().notifyLayers(notifyEvent);
                // onComplete follows notifyLayers directly, so it signals that the event was
                // handed to the layer manager, not that the font colour changed.
                observer.onComplete();
            }
            else{
                observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
            }
        }
    }
}
