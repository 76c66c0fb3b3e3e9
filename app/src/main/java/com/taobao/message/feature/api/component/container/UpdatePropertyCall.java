/*
 * Handles componentAPI.container.updateProperty by converting the "param" object into a map of
 * strings and applying it to the current page through the page-track provider, keyed by the open
 * context's context. The observer completes as soon as the provider call returns, and a missing
 * "param" key ends in an invalid-param error instead.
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

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.container.updateProperty")
public class UpdatePropertyCall implements ICall<Void> {
    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> bundle, IObserver<Void> observer) {
        // The context taken from this open context selects the page whose properties are updated.
        OpenContext openContext = CUtil.getOpenContextFromContext(bundle);
        if(!jsonObject.containsKey("param")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
            return;
        }
        // Each entry is copied into a fresh HashMap with String.valueOf values, so
        // {"x":5,"y":null} is sent as x="5" and y="null".
        Map<String,Object > properMap = jsonObject.getJSONObject("param").getInnerMap();
        Map<String , String> propers = new HashMap<>();
        // A null inner map leaves the copy empty, so an empty property map is still sent and the
        // call still completes.
        if(properMap!=null){
            for(Map.Entry entry : properMap.entrySet()){
                propers.put((String)entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        ConfigManager.getInstance().getPageTrackProvider().updatePageProperties(openContext.getContext(), propers);
        observer.onComplete();

    }
}
