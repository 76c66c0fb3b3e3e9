/*
 * Reads one string from shared preferences and returns it through the observer. key and default
 * are required. fileName is optional, and when it is absent an empty string is passed as the file
 * name, leaving the choice of store to SharedPreferencesUtil.
 */
package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(
        name = "toolAPI.localStorage.read"
)
public class LocalStorageReadCall implements ICall<String> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, IObserver<String> observer) {
        if(!params.containsKey("key") || !params.containsKey("default")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param is invalid!!!"));
            return ;
        }
        // The arguments are file name, key, then default. A fileName key that is present with a
        // null value passes null rather than the empty string.
        String value = SharedPreferencesUtil.getStringSharedPreference(params.containsKey("fileName") ? params.getString("fileName") : ""
                , params.getString("key")
                , params.getString("default"));
        observer.onNext(value);
        observer.onComplete();
    }
}
