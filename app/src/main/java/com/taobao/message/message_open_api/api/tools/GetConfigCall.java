/*
 * Reads one configuration value by namespace and key through ConfigurableInfoManager, hands it to
 * the observer once, and then completes. The "default" key must be present even if its value is
 * null, and it is passed to getConfig as the fallback argument.
 */
package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(
        name = "toolAPI.configUtils.getConfig"
)
public class GetConfigCall implements ICall<String> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, final IObserver<String> observer) {
        if(!params.containsKey("key") || !params.containsKey("namespace") || !params.containsKey("default")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param is invalid!!!"));
            return ;
        }
        String namespace = params.getString("namespace");
        String configKey = params.getString("key");
        String defaultValue = params.getString("default");
        // The argument order is namespace, key, then default, which is not the order in which the
        // keys are checked above.
        String value = ConfigurableInfoManager.getInstance().getConfig(namespace,configKey,defaultValue);
        observer.onNext(value);
        observer.onComplete();
    }
}
