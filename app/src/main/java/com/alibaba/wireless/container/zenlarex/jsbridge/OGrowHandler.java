/*
 * Forwards "logEvent" calls from the page to the OGrowService found through ServiceLocator. The
 * params JSON must carry a non-empty eventName and a nested params object, which is passed as-is
 * to logEvent.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.oversea.OGrowService;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import service.ServiceLocator;

import app.velsaro.WVCallbackUtil;

/**
 * 海外统计部分的封装需要实现的功能
 *
 */
public class OGrowHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callBackContext) {
        if (!super.execute(action, params, callBackContext)) {
            return false;
        }

        if (action.equals("logEvent")){
            JSONObject parameters = JSON.parseObject(params);
            String eventName = parameters.getString("eventName");
            JSONObject logParams = parameters.getJSONObject("params");
            // A missing or empty eventName or a missing params object gets an error reply and
            // false, e.g. {"eventName":"open"} fails here for lacking params.
            if (TextUtils.isEmpty(eventName) || logParams == null){
                WVCallbackUtil.errorWithMessage(callBackContext, "Parameter error");
                return false;
            }
            Service service = ServiceLocator.get(OGrowService.class);
            // When the lookup does not yield an OGrowService, no reply is sent and control falls
            // through to the final false.
            if (service instanceof OGrowService) {
                OGrowService growService = (OGrowService) service;
                growService.logEvent(eventName, logParams);
                WVCallbackUtil.successWithMap(callBackContext, null);
                return true;
            }
        }

        return false;
    }

}
