/*
 * Weex module whose JS-callable dispatch turns a type and a parameter object into an ability
 * request. It runs the request on the AKAbilityEngine stored as a tag on the Weex container view,
 * or on a new engine when none is tagged, and reports the outcome to the JS callback as JSON built
 * by BizUtils. dispatch assembles the input and the runtime context. The engine's callback routes
 * error results to errorCallback and finished results to successCallback, and both do nothing when
 * the JS callback is null.
 */
package com.taobao.android.tbabilitykit.weex.pop.render;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.tbabilitykit.utils.BizUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class TAKAbilityHubModule extends WXModule {

    @JSMethod
    public void dispatch(String type, JSONObject data, final JSCallback callback) {
        // Without a Weex instance there is no container view or UI context, so the call fails at
        // once with code -1 and an empty aposId.
        if (mWXSDKInstance == null) {
            errorCallback("", -1, "内部错误", callback);
            return;
        }
        JSONObject inputData = new JSONObject();
        // Keys are added only when present: an empty type or null data leaves "type" or "params"
        // out of the request instead of storing a blank value.
        if (!TextUtils.isEmpty(type)) {
            inputData.put("type", type);
        }
        if (data != null) {
            inputData.put("params", data);
        }

        View view = mWXSDKInstance.getContainerView();
        AKAbilityEngine abilityEngine = null;
        // The tag lookup requires both a container view and a tag of the right type. A missing
        // view or a tag of another type falls through to the fallback engine.
        if (view != null && view.getTag(R.id.tak_pop_ability_engine_tag) instanceof AKAbilityEngine) {
            abilityEngine = (AKAbilityEngine) view.getTag(R.id.tak_pop_ability_engine_tag);
        }
        // The fallback engine is local to this call and is not attached to the view, so each
        // untagged dispatch builds a new one.
        if (abilityEngine == null) {
            abilityEngine = new AKAbilityEngine(new AbilityEnv("AbilityKit", "Weex"), null);
        }

        AKUIAbilityRuntimeContext runtimeContext = new AKUIAbilityRuntimeContext();
        runtimeContext.setContext(mWXSDKInstance.getUIContext());
        runtimeContext.setView(view);

        abilityEngine.executeAbility(new AKBaseAbilityData(inputData), runtimeContext, new AKIAbilityCallback() {
            @Override
            public void callback(String aposId, AKAbilityExecuteResult result) {
                if (callback == null) {
                    return;
                }
                // Results that are neither error nor finished results produce no JS callback.
                // Error results whose payload is not an AKAbilityError are reported with code -1.
                if (result instanceof AKAbilityErrorResult) {
                    Object data = result.getResult();
                    if (data instanceof AKAbilityError) {
                        AKAbilityError error = (AKAbilityError) data;
                        errorCallback(aposId, error.getErrorId(), error.getErrorMsg(), callback);
                    } else {
                        errorCallback(aposId, -1, "未知错误", callback);
                    }
                } else if (result instanceof AKAbilityFinishedResult) {
                    successCallback(aposId, result.getResult(), callback);
                }
            }
        });
    }

    private void successCallback(String aposId, Object data, JSCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject finalData = BizUtils.genHubSucCallbackData(aposId, data);
        callback.invoke(finalData);
    }

    private void errorCallback(String aposId, int code, String errMsg, JSCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject finalData = BizUtils.genHubFailCallbackData(aposId, code, errMsg);
        callback.invoke(finalData);
    }
}
