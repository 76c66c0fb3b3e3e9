/*
 * Handles "componentAPI.header.setVisible" by reading the "visible" flag and broadcasting it as an
 * "event.header.visible.set" NotifyEvent through the OpenContext's layer manager. The flag must be
 * present and must read as a non-null Boolean, otherwise the observer gets the invalid-param code.
 * After validation, a null OpenContext is reported with the open-context-null code, and success
 * ends with onComplete.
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
 * 控制header 是否可见
 */
@Call(name = "componentAPI.header.setVisible")
public class SetVisibleCall implements ICall<Void> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> context, IObserver<Void> observer) {
        /**
         * 参数判断
         */
        if(jsonObject == null || !jsonObject.containsKey("visible") || jsonObject.getBoolean("visible") == null){
            // 抛出异常，返回
            // 使用IObserver
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "invalid param !!"));
        }
        else{
            // Read a second time after validation, unboxed to a primitive, then boxed again as the
            // Boolean event payload.
            boolean jsonObj = jsonObject.getBoolean("visible");
            NotifyEvent<Boolean> notifyEvent = new NotifyEvent("event.header.visible.set", jsonObj);
            /**
             * 获取openContext
             */
            OpenContext openContext = CUtil.getOpenContextFromContext(context);
            if(null != openContext){
                openContext.getLayerManager().notifyLayers(notifyEvent);
                // Completion reports only that the visibility event was dispatched; the header's
                // actual visibility is not checked here.
                observer.onComplete();
            }
            else{
                observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
            }
        }
    }
}
