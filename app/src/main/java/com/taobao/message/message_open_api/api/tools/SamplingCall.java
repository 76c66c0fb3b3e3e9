/*
 * Answers a sampling query: it checks that three params are present, reads namespace and key as
 * strings and the fallback rate as a long, then asks ConfigurableInfoManager whether sampling
 * applies and sends that boolean once before completing.
 */
package com.taobao.message.message_open_api.api.tools;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * Handler for "toolAPI.configUtils.isSampling"; it decides sampling from a configured rate.
 */
@Call(
        name = "toolAPI.configUtils.isSampling"
)
public class SamplingCall implements ICall<Boolean>{
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, @NonNull final IObserver<Boolean> observer) {
        // The "default" key must be present even though its value may be null; a missing key ends
        // the call through onError, with no onNext or onComplete.
        if(!params.containsKey("key") || !params.containsKey("namespace") || !params.containsKey("default")){
            observer.onError(new CallException("Param is invalid!!!"));
            return ;
        }
        String namespace = params.getString("namespace");
        String key = params.getString("key");
        // getLongValue gives 0 for a null or missing "default", and that value is the rate passed
        // on.
        long rate = params.getLongValue("default");
        // The boolean from isSamplingRate goes to the observer unchanged.
        observer.onNext(ConfigurableInfoManager.getInstance().isSamplingRate(namespace,key,rate));
        observer.onComplete();
    }
}
