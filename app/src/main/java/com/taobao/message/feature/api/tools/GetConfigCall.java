/*
 * Reads a configuration value for the getConfig call from the ConfigurableInfoManager singleton,
 * using the namespace, key and default parameters, then emits the returned string and completes.
 */
package com.taobao.message.feature.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@com.taobao.message.container.annotation.annotaion.Call(name = "toolAPI.configUtils.getConfig")
public class GetConfigCall implements ICall<String> {
    @Override
    public void call(String name, JSONObject params, Map<String, Object> extraParams, IObserver<String> callBack) {
        // All three keys must be present, including default, and a missing one produces only an
        // invalid-parameter error.
        if(!params.containsKey("key") || !params.containsKey("namespace") || !params.containsKey("default")){
            callBack.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param is invalid!!!"));
        }else {
            // The arguments go in the order namespace, key, default, which differs from the order
            // the keys are checked above.
            String result = ConfigurableInfoManager.getInstance().getConfig(params.getString("namespace"), params.getString("key"), params.getString("default"));
            callBack.onNext(result);
            callBack.onComplete();
        }
    }
}
