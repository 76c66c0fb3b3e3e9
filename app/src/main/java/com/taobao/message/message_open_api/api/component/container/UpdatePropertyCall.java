/*
 * Handles "componentAPI.container.updateProperty" by flattening the "param" object into a map of
 * string values and handing it to the page-track provider's updatePageProperties for the page's
 * context. On success the observer gets onComplete. A payload without "param" yields the
 * invalid-param error instead, and no properties are sent.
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

import java.util.HashMap;
import java.util.Map;

@Call(
        name = "componentAPI.container.updateProperty"
)
public class UpdatePropertyCall implements ICall<Void> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }
    @Override
    public void call(String s, JSONObject jsonObject, Map<String, Object> map, IObserver<Void> iObserver) {
        OpenContext context = CUtil.getOpenContextFromContext(map);
        if(jsonObject.containsKey("param")){
            // getInnerMap exposes the JSONObject's backing map; it is only read here, and each
            // value is copied out as text below.
            Map<String, Object> properties = jsonObject.getJSONObject("param").getInnerMap();
            // A new map is built because the provider takes String values, while the JSON may hold
            // numbers, booleans or nested objects.
            Map<String, String> spmProp = new HashMap<>();
            if(properties != null){
                for(Map.Entry<String, Object> entry : properties.entrySet()){
                    // String.valueOf turns each value into text: a number 3 becomes "3", true
                    // becomes "true", and a JSON null becomes the four-letter string "null" rather
                    // than a null entry.
                    spmProp.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // Reached even when "param" is an empty object {}, in which case an empty map is
            // passed.
            ConfigManager.getInstance().getPageTrackProvider().updatePageProperties(context.getContext(), spmProp);
            iObserver.onComplete();
        }else{
            iObserver.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param invalid!!!"));
        }
    }
}
