/*
 * Sends an action URL to the action service for a known account and passes the result to the
 * observer. call takes the Android Context from the call context and requires both actionUrl and
 * identifier. It checks that AccountContainer has an account for that identifier, then calls
 * ActionUtils.callSingleAction with the full params. Success emits the returned map and completes.
 * An error becomes a CallException that carries the numeric code as text.
 */
package com.taobao.message.feature.api.tools;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(name = "toolAPI.wangx.sendEvent")
public class WangXTriggerCall implements ICall<Map<String, Object>>{

    @Override
    public void call(String s, JSONObject params, Map<String, Object> map, IObserver<Map<String, Object>> observer) {
        Context context = (Context)map.get("context");
        // params is null-checked before containsKey. Both keys must be present; the identifier
        // value is then used only for the account lookup.
        if(params == null || !params.containsKey("actionUrl") || !params.containsKey("identifier")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
            return;
        }
        final String actionUrl = params.getString("actionUrl");
        String identifier = params.getString("identifier");
        // A missing account for the identifier, an empty actionUrl and a null Context all give the
        // same invalid-param error.
        if(AccountContainer.getInstance().getAccount(identifier) == null || TextUtils.isEmpty(actionUrl) || context == null){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
            return;
        }
        ActionUtils.callSingleAction(context, actionUrl, params, true, new IWXActionService.IActionCallback() {

            @Override
            public void onSuccess(Map<String, Object> map) {
                observer.onNext(map);
                observer.onComplete();
            }

            @Override
            public void onError(int code, String desc) {
                observer.onError(new CallException(String.valueOf(code), desc));
            }

            // The result-Intent path completes without calling onNext, so the observer sees
            // completion and no data.
            @Override
            public void onSuccessResultIntent(int resultCode, Intent data) {
                observer.onComplete();
            }
        });


    }
}
