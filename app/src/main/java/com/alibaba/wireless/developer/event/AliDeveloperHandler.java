/*
 * Handles two bridge actions from web content in the developer screen: getExperimentList and
 * changeLocalExperiment. The params string is parsed once as JSON. Each action then reads its
 * fields and calls into the hosting SwitchABActivity, and answers through the callback with the
 * shared result serialized as a string.
 */
package com.alibaba.wireless.developer.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.developer.SwitchABActivity;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;

public class AliDeveloperHandler extends AliWvApiPlugin {
    /**
     * One instance is reused by every call, so data set by an earlier getExperimentList stays in
     * later responses, including those for changeLocalExperiment.
     */
    private final WvResult result = new WvResult();;
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Stays null when params is empty or fails to parse. Both actions then skip their work and
        // send no callback, yet the method still returns true for them.
        JSONObject obj = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                obj = JSONObject.parseObject(params);
            } catch (JSONException jsonException) {
                Log.e(getClass().getSimpleName(), jsonException.getMessage());
            }
        }
        if ("getExperimentList".equals(action)) {
            if (getContext() instanceof SwitchABActivity && obj != null) {
                String stuffId = obj.getString("stuffId");
                SwitchABActivity deV = (SwitchABActivity) getContext();
                // The id is stored on the activity before getExperimentData is called, and the
                // action runs only when the context is that activity.
                deV.stuffId = stuffId;
                result.data = deV.getExperimentData();
                result.success = true;
                callbackContext.success(result.toString());
            }
        } else if ("changeLocalExperiment".equals(action)) {
            if (obj != null) {
                String corePageName = obj.getString("component");
                String module = obj.getString("module");
                JSONArray variations = obj.getJSONArray("variations");
                String groupId = obj.getString("groupId");
                // 这里处理需要AB的部分，选择AB实验组
                if (getContext() instanceof SwitchABActivity) {
                    ((SwitchABActivity) getContext()).chooseTargetAB(groupId, variations, corePageName, module);
                    result.success = true;
                    callbackContext.success(result.toString());
                }
            }
        }
        // Returns true for either supported action, false for any other action.
        return "getExperimentList".equals(action) || "changeLocalExperiment".equals(action);
    }
}
