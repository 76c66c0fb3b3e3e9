/*
 * Answers getPerformanceInfo with a deviceLevel read from app preferences and shifted up by one.
 * Other actions return false.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.taobao.application.common.IAppPreferences;
import com.taobao.application.common.a_2;

import java.util.HashMap;
import java.util.Map;

import wvutil.WVCallbackUtil;

public class AliDeviceEvaluationHandler extends AliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        try {
            if ("getPerformanceInfo".equals(action)) {
                Map<String, Object> dataMap = new HashMap<>();
                IAppPreferences pref = a_2.e();
                // When no preferences object comes back, the map is sent empty and the call still
                // succeeds.
                if (pref != null) {
                    // With no stored value the default -1 becomes 0; a stored 2 reports 3.
                    dataMap.put("deviceLevel", pref.getInt("deviceLevel", -1) + 1);//原始值+1
                }
                WVCallbackUtil.succeed(callbackContext, dataMap);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
