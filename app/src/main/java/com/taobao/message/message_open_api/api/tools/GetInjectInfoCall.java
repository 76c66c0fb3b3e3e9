/*
 * Builds a six-entry map of environment details for the caller: the access key, token and app key
 * for the "im_cc" identifier, the app version name, a fixed platform of "android", and the TTID.
 * Parameters are ignored, and the map is emitted once, followed by onComplete.
 */
package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

@Call(
        name = "toolAPI.configUtils.getEnvInfo"
)
public class GetInjectInfoCall implements ICall<Map<String,String>> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, IObserver<Map<String, String>> observer) {
        // Values are put as they are returned, so any lookup that yields null leaves a null value
        // under its key.
        Map<String,String> map = new HashMap<String, String>();
        map.put("mtopKey", Env.getMtopAccessKey("im_cc"));
        map.put("mtopToken",Env.getMtopAccessToken("im_cc"));
        map.put("appKey",Env.getAppKey("im_cc"));
        map.put("appVersion", ApplicationBuildInfo.getAppVersionName());
        map.put("platform","android");
        map.put("appTTID",Env.getTTID());

        observer.onNext(map);
        observer.onComplete();
    }
}
