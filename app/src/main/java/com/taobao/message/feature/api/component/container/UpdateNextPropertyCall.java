/*
 * Handles componentAPI.container.updateNextProperty by flattening the "param" object into string
 * pairs and passing them to the page-track provider's updateNextPageProperties, then completing
 * the observer. No open context is read here, unlike the updateProperty call, so no context is
 * passed along with the values.
 */
package com.taobao.message.feature.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.container.updateNextProperty")
public class UpdateNextPropertyCall implements ICall<Void> {
    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> bundle, IObserver<Void> observer) {
        if(!jsonObject.containsKey("param")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
            return;
        }
        // getInnerMap exposes the JSON object's backing map, which is copied below into a new map
        // of strings.
        Map<String,Object > properMap = jsonObject.getJSONObject("param").getInnerMap();
        Map<String , String> propers = new HashMap<>();
        if(properMap!=null){
            // A raw Map.Entry is used, hence the cast of each key to String. Each value goes
            // through String.valueOf, so 3 becomes "3", true becomes "true" and a null value
            // becomes "null".
            for(Map.Entry entry : properMap.entrySet()){
                propers.put((String)entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        ConfigManager.getInstance().getPageTrackProvider().updateNextPageProperties(propers);
        observer.onComplete();
    }
}
