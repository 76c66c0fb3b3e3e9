/*
 * Copies the param object from the arguments into a string map and passes it to
 * updateNextPageProperties on the page-track provider, then completes the observer. String.valueOf
 * turns every value into text, so the number 3 becomes the text 3 and a null value becomes the
 * text null.
 */
package com.taobao.message.message_open_api.api.component.container;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.container.updateNextProperty")
public class UpdateNextPropertyCall implements ICall<Void> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String method, JSONObject argJson, Map<String, Object> contextMap, @NonNull IObserver<Void> observer) {
        if(!argJson.containsKey("param")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
            return;
        }
        Map<String,Object> map = argJson.getJSONObject("param").getInnerMap();
        Map<String,String> maps = new HashMap<>();
        if(map != null){
            for(Map.Entry<String,Object> entry : map.entrySet()){
                maps.put(entry.getKey(),String.valueOf(entry.getValue()));
            }
        }
        ConfigManager.getInstance().getPageTrackProvider().updateNextPageProperties(maps);
        // Completion is reported right after the provider call returns, because the provider gives
        // no result back.
        observer.onComplete();
    }
}
