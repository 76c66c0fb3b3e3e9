/*
 * Handles "componentAPI.header.setLeftItem" by converting the whole payload into a DynamicViewVO
 * and broadcasting it as an "event.header.left.set" NotifyEvent through the OpenContext's layer
 * manager. Unlike the colour calls, no particular key is required, and any non-null object is
 * accepted. A null payload is reported with the invalid-param code, and a missing OpenContext with
 * the open-context-null code.
 */
package com.taobao.message.message_open_api.api.component.header;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import java.util.Map;

@Call(name = "componentAPI.header.setLeftItem")
public class SetLeftItemCall implements ICall<Void>{

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> context, IObserver<Void> observer) {
        /*
         * 参数判断
         */
        if(jsonObject == null){
            // 抛出异常，返回
            // 使用IObserver
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "invalid param !!"));
        }
        else{
            // The payload is serialised and parsed again so that fastjson binds its keys onto
            // DynamicViewVO fields; keys with no matching field are not carried into the VO.
            String jsonObj = jsonObject.toJSONString();
            // An empty object {} still produces a DynamicViewVO, with every field left at its
            // default, and it is broadcast like any other.
            DynamicViewVO baseComponentVO = JSON.parseObject(jsonObj, DynamicViewVO.class);
            NotifyEvent<DynamicViewVO> notifyEvent = new NotifyEvent("event.header.left.set", baseComponentVO);
            /**
             * 获取openContext
             */
            OpenContext openContext = CUtil.getOpenContextFromContext(context);
            if(null != openContext){
                openContext.getLayerManager().notifyLayers(notifyEvent);
                // Completion is reported once notifyLayers returns; the left item's actual
                // rendering is not confirmed here.
                observer.onComplete();
            }
            else{
                observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL, "open context null !!"));
            }
        }
    }
}
