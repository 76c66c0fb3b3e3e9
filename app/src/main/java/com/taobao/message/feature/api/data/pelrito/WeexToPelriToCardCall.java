/*
 * Handles the componentAPI.pelrito.callNative call by passing the data object from params to
 * WeexCallNativeCenter.weexCallNative. When params is null or empty, it only logs the api name and
 * completes, with no value. Otherwise it emits TRUE and completes, whatever the native call did
 * with the data.
 */
package com.taobao.message.feature.api.data.pelrito;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.unit.center.model.WeexCallNativeCenter;

import java.util.Map;

/**
 * Hands a Weex payload to the native PelriTo handler, ignoring the result and always answering
 * true.
 */
@Call(name = "componentAPI.pelrito.callNative")
public class WeexToPelriToCardCall implements ICall<Boolean> {


    private String TAG = "cbq@dxjs";

    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, IObserver<Boolean> callBack) {

        // This branch ends the call with onComplete and no onNext.
        if (null == params || params.isEmpty()) {
            MessageLog.e(TAG,"api:"+api + ", param is empty");
            callBack.onComplete();
        }else{
            // A missing data key gives null here, and that null is handed to weexCallNative as is.
            JSONObject data = params.getJSONObject("data");
            WeexCallNativeCenter.weexCallNative(data);
            // TRUE is emitted right after weexCallNative returns, without any result from it being
            // checked.
            callBack.onNext(Boolean.TRUE);
            callBack.onComplete();
        }

    }
}
