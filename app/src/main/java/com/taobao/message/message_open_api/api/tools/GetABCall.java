/*
 * Looks up an A/B test case through ABSolution and reports whether the result is the "B" variant.
 * All three keys must be present. componentName, moduleName and caseName are passed to fetch in
 * that order, and the observer always gets one Boolean followed by onComplete.
 */
package com.taobao.message.message_open_api.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ab.ABSolution;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(
    name = "toolAPI.configUtils.getABSolutionResult"
)
public class GetABCall implements ICall<Boolean> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, IObserver<Boolean> observer) {
        if(!params.containsKey("componentName") || !params.containsKey("moduleName") || !params.containsKey("caseName")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param is invalid!!!"));
            return ;
        }
        // componentName is held as configName and is the first argument to fetch.
        String configName = params.getString("componentName");
        String moduleName = params.getString("moduleName");
        String caseName = params.getString("caseName");
        String result = ABSolution.getInstance().fetch(configName,moduleName,caseName);
        // Only an exact "B" gives true; any other result, including null or a lowercase "b", gives
        // false.
        if("B".equals(result)){
            observer.onNext(true);
            observer.onComplete();
        }else{
            observer.onNext(false);
            observer.onComplete();
        }
    }
}
