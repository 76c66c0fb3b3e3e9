/*
 * Writes one string value to shared preferences and then announces the write through
 * LocalStorageWriteSubject, so listeners see the new key and value. key and value are required. An
 * absent or empty fileName uses the overload without a file name; otherwise the named file gets
 * the entry. The observer always receives true and completes before the event is posted.
 */
package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.subject.LocalStorageWriteSubject;

import java.util.Map;

@Call(
        name = "toolAPI.localStorage.write"
)
public class LocalStorageWriteCall implements ICall<Boolean>{
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, IObserver<Boolean> observer) {
        if(!params.containsKey("key") || !params.containsKey("value")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param is invalid!!!"));
            return ;
        }

        String fileName = "";
        if(params.containsKey("fileName")){
            fileName = params.getString("fileName");
        }

        // TextUtils.isEmpty covers both a missing fileName, which is still the empty string here,
        // and an explicit null or empty one.
        if(TextUtils.isEmpty(fileName)){
            SharedPreferencesUtil.addStringSharedPreference(params.getString("key"),params.getString("value"));
        } else {
            SharedPreferencesUtil.addStringSharedPreference(fileName,params.getString("key"),params.getString("value"));
        }

        observer.onNext(true);
        observer.onComplete();
        // The event re-reads key and value from params, so it carries the same strings that were
        // just written.
        LocalStorageWriteSubject.instance().post(new LocalStorageWriteSubject.LocalStorageEvent(params.getString("key"),params.getString("value")));
    }
}
