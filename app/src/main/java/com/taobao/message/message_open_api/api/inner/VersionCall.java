/*
 * Answers a request for dependency versions with a one-entry map that always reports dataSDK as 2,
 * ignoring every parameter. The observer gets that map through onNext and then onComplete, and no
 * path fails.
 */
package com.taobao.message.message_open_api.api.inner;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

@Call(
        name = "privateAPI.injectDependencies.getVersions"
)
public class VersionCall implements ICall<Map<String, Integer>> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, final IObserver<Map<String, Integer>> observer) {
        // Capacity 1 matches the single entry put below.
        Map<String, Integer> map = new HashMap<String, Integer>(1);
        map.put("dataSDK", 2);

        observer.onNext(map);
        observer.onComplete();
    }
}
