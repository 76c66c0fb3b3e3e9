/*
 * Asks ConfigurableInfoManager.isSamplingRate about a namespace and key pair, with a long default,
 * then emits the single Boolean result and completes.
 */
package com.taobao.message.feature.api.tools;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(name = "toolAPI.configUtils.isSampling")
public class SamplingCall implements ICall<Boolean>{


    @Override
    public void call(String name, JSONObject params, Map<String, Object> context, @NonNull final IObserver<Boolean> observer) {
        // All three keys must be present. The default is read with getLongValue, which gives 0
        // when the value is null.
        if(!params.containsKey("key")||!params.containsKey("namespace")||!params.containsKey("default")){
            d.c("Param is invalid!!!", observer);
            return;
        }
        Boolean result = ConfigurableInfoManager.getInstance().isSamplingRate(params.getString("namespace"), params.getString("key"), params.getLongValue("default") );
        observer.onNext(result);
        observer.onComplete();
    }

}
