/*
 * Answers the getVersions call with a map that reports version 2 for the dataSDK entry, ignoring
 * the name and all parameters.
 */
package com.taobao.message.feature.api.inner;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

@com.taobao.message.container.annotation.annotaion.Call(name = "privateAPI.injectDependencies.getVersions")
public class VersionCall implements ICall<Map<String, Integer>> {
    @Override
    public void call(String name, JSONObject params, Map<String, Object> extraParams, IObserver<Map<String, Integer>> callBack) {
        Map<String, Integer> results = new HashMap<>(1);
        results.put("dataSDK", 2);
        // onNext runs before onComplete, so observers receive the map before the stream ends.
        callBack.onNext(results);
        callBack.onComplete();
    }
}
