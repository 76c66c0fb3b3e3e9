/*
 * Handles componentAPI.header.setLeftItem by converting the whole request payload into a
 * DynamicViewVO and broadcasting it as "event.header.left.set" through the open context's layer
 * manager. The payload is serialized to JSON text and parsed again with fastjson, so its keys map
 * onto the DynamicViewVO fields by name. The observer completes after notification, or errors when
 * no open context is found.
 */
package com.taobao.message.feature.api.component.header;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * set the left area layout data
 */
@Call(name = "componentAPI.header.setLeftItem")
public class SetLeftItemCall implements ICall<Void> {
    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> bundle, IObserver<Void> observer) {
        // Only a null payload is rejected; an empty object such as {} passes and yields a
        // DynamicViewVO with default field values.
        if (jsonObject == null){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"invalid param !!"));
            return;
        }
        // The round trip through JSON text lets fastjson bind matching keys to DynamicViewVO
        // fields. Keys that match no field are ignored by fastjson's default parsing.
        DynamicViewVO data = JSON.parseObject(jsonObject.toJSONString(), DynamicViewVO.class);
        NotifyEvent<DynamicViewVO> notifyEvent = new NotifyEvent<>("event.header.left.set", data);
        OpenContext openContext = CUtil.getOpenContextFromContext(bundle);
        // Completion is reported only after the event reaches the layer manager; otherwise
        // ERR_CODE_OPENCONTEXT_NULL is sent.
        if (openContext != null){
            openContext.getLayerManager().notifyLayers(notifyEvent);
            observer.onComplete();
        }else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_OPENCONTEXT_NULL,"open context null !!"));
        }
    }
}
