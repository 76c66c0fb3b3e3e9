/*
 * Handles componentAPI.container.updateUtparam. The "param" object is serialized back to a JSON
 * string and handed, together with the open context's context, to the page-track provider's
 * updatePageUtparam, after which the observer completes.
 */
package com.taobao.message.feature.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(name = "componentAPI.container.updateUtparam")
public class UpdateNextUTParamCall implements ICall<Void> {

    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> bundle, IObserver<Void> observer) {
        // The open context is resolved before validation but used only after the "param" check
        // passes.
        OpenContext openContext = CUtil.getOpenContextFromContext(bundle);
        if(!jsonObject.containsKey("param")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
            return;
        }
        // Unlike the property calls, values are not flattened. The provider receives the whole
        // object as JSON text, nested objects included, so {"a":{"b":1}} arrives as that single
        // string.
        String param = jsonObject.getJSONObject("param").toJSONString();
        ConfigManager.getInstance().getPageTrackProvider().updatePageUtparam(openContext.getContext(), param);
        observer.onComplete();
    }
}
