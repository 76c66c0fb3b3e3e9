/*
 * Handles the "componentAPI.container.updateUtparam" call by turning the nested "param" object
 * back into a JSON string and passing it, with the Android-side context held by the OpenContext,
 * to the page-track provider that ConfigManager supplies. The observer gets onComplete after the
 * update is handed over, or onError with the invalid-param code when the payload has no "param"
 * key.
 */
package com.taobao.message.message_open_api.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import java.util.Map;

@Call(
        name = "componentAPI.container.updateUtparam"
)
public class UpdateNextUTParamCall implements ICall<Void>{
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }
    @Override
    public void call(String s, JSONObject jsonObject, Map<String, Object> map, IObserver<Void> iObserver) {
        OpenContext context = CUtil.getOpenContextFromContext(map);
        if(jsonObject.containsKey("param")){
            // The whole "param" object is re-serialised, so a payload {"param":{"a":1}} passes the
            // string {"a":1}, and keys beside "param" are ignored.
            String utparam = jsonObject.getJSONObject("param").toJSONString();
            ConfigManager.getInstance().getPageTrackProvider().updatePageUtparam(context.getContext(), utparam);
            // Completion is reported as soon as updatePageUtparam returns; nothing here checks
            // what the provider did with the string.
            iObserver.onComplete();
        }else{
            iObserver.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param invalid!!!"));
        }
    }
}
