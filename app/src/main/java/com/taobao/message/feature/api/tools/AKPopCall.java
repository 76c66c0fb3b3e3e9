/*
 * Handles the akpop alert call by passing the request parameters to an ability engine that is
 * bound to the caller's context and the current activity's window decor view. Requests lacking the
 * type key or the params key are rejected with an invalid-parameter error. An exception during
 * setup or execution is logged and reported as an error; otherwise the observer is completed
 * without emitting a value.
 */
package com.taobao.message.feature.api.tools;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

import ability.core.ResultWrapper;
import ability.core.ViewAbilityContext;

@com.taobao.message.container.annotation.annotaion.Call(name = "toolAPI.alert.akpop")
public class AKPopCall implements ICall<Void> {

    @Override
    public void call(String name, JSONObject params, Map<String, Object> extraParams, @NonNull IObserver<Void> callBack) {
        if(!params.containsKey("type") || !params.containsKey("params")){
            callBack.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param is invalid!!!"));
        } else {
            // The Android context is read from the context key of extraParams, and the cast throws
            // if another type is stored there.
            Context context = (Context) extraParams.get("context");
            try {
                ViewAbilityContext abilityContext = new ViewAbilityContext();
                AKAbilityEngine abilityEngine = new AKAbilityEngine();
                abilityContext.setContext(context);
                // If the current activity is null, the exception this raises is caught below and
                // reported as an execution failure.
                abilityContext.setView(Env.getCurrentActivity().getWindow().getDecorView());
                abilityEngine.executeAbility(params, abilityContext, new AKIAbilityCallback() {
                    @Override
                    public <T> T callback(String s, Object resultWrapper) {
                        if ("onClose".equals(s)) {
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                MessageLog.e(Log.getStackTraceString(e));
                callBack.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "akpop execute failed"));
                // Returning here keeps onComplete from also firing after onError.
                return;
            }
            callBack.onComplete();

        }
    }
}
