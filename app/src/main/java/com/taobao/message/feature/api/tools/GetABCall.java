/*
 * Answers the AB-solution query once componentName, moduleName and caseName are all present. It
 * fetches the bucket string from the ABSolution singleton, emits true only when that string equals
 * B and false otherwise, then completes.
 */
package com.taobao.message.feature.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.ab.ABSolution;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@com.taobao.message.container.annotation.annotaion.Call(name = "toolAPI.configUtils.getABSolutionResult")
public class GetABCall implements ICall<Boolean> {
    @Override
    public void call(String name, JSONObject params, Map<String, Object> extraParams, IObserver<Boolean> callBack) {
        // A missing key produces only an invalid-parameter error, with no onNext or onComplete.
        if(!params.containsKey("componentName") || !params.containsKey("moduleName") || !params.containsKey("caseName")){
            callBack.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param is invalid!!!"));
        }else {
            String contextName = params.getString("componentName");
            String module =  params.getString("moduleName");
            String caseName = params.getString("caseName");
            String result = ABSolution.getInstance().fetch(contextName, module, caseName);
            // The literal is compared first, so a null result counts as false; for example, both
            // "A" and null emit false.
            if("B".equals(result)){
                callBack.onNext(true);
                callBack.onComplete();
            }else {
                callBack.onNext(false);
                callBack.onComplete();
            }
        }
    }
}
