/*
 * Reports a success or failure event to the Umbrella logging service, using parameters handed in
 * by the ability engine. onExecuteWithData reads action, bizName, featureType, tagId and extParams
 * and fills defaults. It flattens extParams into a string map with buildMap. It then calls either
 * commitSuccess plus logInfo or commitFailure plus logError on the logger from
 * UmbrellaServiceFetcher. Null params, a missing featureType, a missing errorCode on the failure
 * path, or any throwable from the logger all return error result 10016 instead of throwing.
 */
package com.taobao.android.tbabilitykit;

import android.text.TextUtils;

import com.alibaba.android.umbrella.export.UmbrellaServiceFetcher;
import com.alibaba.android.umbrella.link.UMLinkLogInterface;
import com.alibaba.android.umbrella.link.export.UMUserData;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UmbrellaAbility extends AKBaseAbility {

    static {
        Dog.watch(516, "com.taobao.android:tb_ability_kit");
    }

    public static final String UMBRELLA_KEY = "7054554175512544604";

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData params,
                                                       AKAbilityRuntimeContext context,
                                                       AKIAbilityCallback callback) {
        if(params == null) {
            return createErrorResult(10016, "params is null", false);
        }
        // 动作类型
        String action = params.getString("action");
        // 初始化业务名
        String bizName = params.getString("bizName");
        // An empty or missing bizName falls back to DEF_BIZ_NAME, so every report carries a
        // business name.
        if(TextUtils.isEmpty(bizName)) {
            bizName = DEF_BIZ_NAME;
        }

        String featureType = params.getString("featureType");
        if(TextUtils.isEmpty(featureType)) {
            return createErrorResult(10016, "没有必填参数 featureType", false);
        }

        // tagId is optional; when it is empty, featureType doubles as the feature action, e.g.
        // featureType "pay" with no tagId commits action "pay".
        String featureAction = params.getString("tagId");
        if(TextUtils.isEmpty(featureAction)) {
            featureAction = featureType;
        }

        JSONObject extParams = params.getJSONObject("extParams");
        // map stays null when extParams is absent, and that null is passed as is to commitSuccess
        // or commitFailure and to UMUserData.fromMap.
        Map<String, String> map = null;
        if(extParams != null) {
            map = buildMap(extParams);
        }
        // Any action other than exactly "commitSuccess", including a missing one, takes the
        // failure path and therefore requires errorCode.
        if("commitSuccess".equals(action)) {
            try {
                UMLinkLogInterface logger = UmbrellaServiceFetcher.getUmbrella();
                logger.commitSuccess(featureType, featureAction, "1.0", bizName, "", map);

                UMUserData data = UMUserData.fromMap(map);
                data.putArg("tag", "umbrella");
                logger.logInfo(bizName, bizName, featureType, null, null, data);
            } catch (Throwable e) {
                // Catching Throwable turns a missing logger or any failure inside the logging
                // calls into an error result rather than an exception reaching the engine.
                return createErrorResult(10016, "小雨伞埋点异常", false);
            }
        } else {
            String errorCode = params.getString("errorCode");
            if(TextUtils.isEmpty(errorCode)) {
                return createErrorResult(10016, "没有必填参数 errorCode", false);
            }

            String errorMsg = params.getString("errorMsg");
            // Defaulting to errorCode, which was checked non-empty above, guarantees commitFailure
            // and logError always get a non-empty message.
            if(TextUtils.isEmpty(errorMsg)) {
                errorMsg = errorCode;
            }
            try {
                UMLinkLogInterface logger = UmbrellaServiceFetcher.getUmbrella();
                logger.commitFailure(featureType, featureAction, "1.0", bizName, "", map, errorCode, errorMsg);

                UMUserData data = UMUserData.fromMap(map);
                data.putArg("tag", "umbrella");
                logger.logError(bizName, bizName, featureType, null, errorCode, errorMsg, null, data);

            } catch (Throwable e) {
                return createErrorResult(10016, "小雨伞埋点异常", false);
            }
        }

        return new AKAbilityFinishedResult();
    }

    /**
     * Copies each entry whose key is non-empty and value non-null, converting the value with
     * String.valueOf; e.g. {"count":3,"x":null} yields {"count":"3"}. Returns an empty map, never
     * null.
     */
    private Map<String, String> buildMap(JSONObject json) {
        Map<String, String> result = new HashMap<String, String>();
        if(json != null) {
            Set<Map.Entry<String, Object>> sets = json.entrySet();
            for ( Map.Entry<String, Object> entry : sets ) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if(!TextUtils.isEmpty(key) && value != null) {
                    result.put(key, String.valueOf(value));
                }
            }
        }
        return result;
    }

    /**
     * 默认bizName
     */
    public static final String DEF_BIZ_NAME = "taobao";

    /**
     * build ignores its argument and returns a new UmbrellaAbility on every call.
     */
    public static class Builder implements AKIBuilderAbility {

        static {
            Dog.watch(517, "com.taobao.android:ability_kit");
            Dog.watch(516, "com.taobao.android:tb_ability_kit");
        }

        @Override
        public UmbrellaAbility build(Object object) {
            return new UmbrellaAbility();
        }
    }
}
