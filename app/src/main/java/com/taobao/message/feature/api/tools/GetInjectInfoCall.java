/*
 * Gathers environment details for the getEnvInfo call into a string map: the mtop access key and
 * token, the app key, the app version name, a fixed android platform value and the TTID. The map
 * is emitted once and the call completes.
 */
package com.taobao.message.feature.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

@com.taobao.message.container.annotation.annotaion.Call(name = "toolAPI.configUtils.getEnvInfo")
public class GetInjectInfoCall implements ICall<Map<String,String>> {
    @Override
    public void call(String name, JSONObject params, Map<String, Object> extraParams, IObserver<Map<String,String>> callBack) {
        Map<String,String> result = new HashMap<>();
        // The three Env lookups for the mtop key, the token and the app key all pass the same
        // identifier argument.
        result.put("mtopKey",Env.getMtopAccessKey("im_cc"));
        result.put("mtopToken",Env.getMtopAccessToken("im_cc"));
        result.put("appKey", Env.getAppKey("im_cc"));
        result.put("appVersion", ApplicationBuildInfo.getAppVersionName());
        result.put("platform", "android");
        result.put("appTTID", Env.getTTID());
        callBack.onNext(result);
        callBack.onComplete();
    }
}
