/*
 * Serves three JavaScript bridge actions that read, write and delete entries in
 * SsrFatigueStore.INSTANCE.fatigueMap, and all three branches work on that shared map directly. A
 * params string of exactly "{}" means the whole map: getSSRFatigue returns it as is and
 * removeSSRFatigue clears it. Other params are parsed as a JSON object. For get and remove, its
 * values name the entries; for set, its keys name the entries. An unlisted action, or any
 * exception thrown while handling one, makes execute return false.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import java.util.HashMap;
import java.util.Map;

import wvutil.WVCallbackUtil;
import ssr.SsrFatigueStore;

public class AliPopViewSSRFatigueHandler extends AliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callBackContext) {
        Map<String, Object> responseMap = null;
        try {
            if ("getSSRFatigue".equals(action)) {
                // The literal check runs before parsing, so a spaced form such as "{ }" is not
                // treated as the whole map. It parses to an empty map and gets the error below
                // instead.
                if (params.equals("{}")) {
                    WVCallbackUtil.success(callBackContext, SsrFatigueStore.INSTANCE.fatigueMap);
                    return true;
                }
                final Map<String, String> paramsMap = JSON.parseObject(params, Map.class);
                if (paramsMap == null || paramsMap.size() <= 0) {
                    WVCallbackUtil.error(callBackContext, null);
                    return true;
                }
                // Each key sends its own success callback, holding one entry keyed by the request
                // value. For {"a":"pop1"} the reply is {"pop1": the stored value or null}. An
                // empty value maps to null without a store lookup.
                for (final String key : paramsMap.keySet()) {
                    responseMap = new HashMap<String, Object>() {{
                        String popKey = paramsMap.get(key);
                        put(popKey, !TextUtils.isEmpty(popKey) ? SsrFatigueStore.INSTANCE.fatigueMap.get(popKey) : null);
                    }};
                    WVCallbackUtil.success(callBackContext, responseMap);
                }
                return true;
            } else if ("setSSRFatigue".equals(action)) {
                JSONObject paramsMap = JSON.parseObject(params);
                if (paramsMap == null || paramsMap.size() <= 0) {
                    WVCallbackUtil.error(callBackContext, null);
                    return true;
                }
                // Values are stored as read by getInteger. Entries with an empty key or a null
                // value are skipped, and success is still sent even if every entry was skipped.
                for (String key : paramsMap.keySet()) {
                    Object value = paramsMap.get(key);
                    if (!TextUtils.isEmpty(key) && value != null) {
                        SsrFatigueStore.INSTANCE.fatigueMap.put(key, paramsMap.getInteger(key));
                    }
                }
                WVCallbackUtil.success(callBackContext, null);
                return true;
            } else if ("removeSSRFatigue".equals(action)) {
                if (params.equals("{}")) {
                    SsrFatigueStore.INSTANCE.fatigueMap.clear();
                    WVCallbackUtil.success(callBackContext, null);
                    return true;
                }
                Map<String, String> paramsMap = JSON.parseObject(params, Map.class);
                if (paramsMap == null || paramsMap.size() <= 0) {
                    WVCallbackUtil.error(callBackContext, null);
                    return true;
                }
                String fromPopKey;
                for (String key : paramsMap.keySet()) {
                    // the values name the stored entries to drop
                    fromPopKey = paramsMap.get(key);
                    SsrFatigueStore.INSTANCE.fatigueMap.remove(fromPopKey);
                }
                WVCallbackUtil.success(callBackContext, null);
                return true;
            }
        } catch (Exception ex) {
            // The exception is only printed, so control falls through to return false and no
            // callback is sent for the failed call.
            ex.printStackTrace();
        }
        return false;
    }
}
