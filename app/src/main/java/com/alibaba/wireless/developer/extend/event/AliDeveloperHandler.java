/*
 * Answers JavaScript bridge calls from the developer pages. execute parses params as a JSON
 * object, then, by action name, reads or changes experiment data on the hosting SwitchABActivity,
 * posts crowd or target change events on the default EventBus, or fetches tracking detail from
 * DataBoardManager. A single WvResult is reused by every call, so whatever fields one call sets
 * stay in place for later calls unless they are overwritten.
 */
package com.alibaba.wireless.developer.extend.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.developer.extend.SwitchABActivity;
import com.alibaba.wireless.roc.debug.DataBoardManager;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import app.webview.WvResult;

import de.greenrobot.event.EventBus;

import boardevent.CrowdChangeEvent;
import boardevent.TargetChangeEvent;

/**
 * ZenlaRex bridge for the developer pages; every action answers through callBackContext, and
 * execute returns true for the supported actions, false for any other action.
 */
public class AliDeveloperHandler extends AliWvApiPlugin {
    /**
     * Shared across calls: changeLocalExperiment, changeCrowd and changeTarget set only success,
     * so the data they send back is whatever an earlier getExperimentList or getTrackDetail left
     * there.
     */
    private final WvResult result = new WvResult();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        JSONObject jsonObject;
        // Null or empty params and params that fail to parse both leave jsonObject null; a parse
        // failure is only logged, not rethrown.
        if (!TextUtils.isEmpty(params)) {
            try {
                jsonObject = JSON.parseObject(params);
            } catch (JSONException e) {
                Log.e(getClass().getSimpleName(), e.getMessage());
                jsonObject = null;
            }
        } else {
            jsonObject = null;
        }
        if ("getExperimentList".equals(action)) {
            // Both experiment actions need the plugin's context to be a SwitchABActivity because
            // they call into it; in any other context no callback is sent.
            if (jsonObject != null && getContext() instanceof SwitchABActivity) {
                String stuffId = jsonObject.getString("stuffId");
                SwitchABActivity switchABActivity = (SwitchABActivity) getContext();
                // The id goes into a static field, shared by every SwitchABActivity instance,
                // before getExperimentData is called.
                SwitchABActivity.stuffId = stuffId;
                this.result.data = switchABActivity.getExperimentData();
                this.result.success = true;
                callBackContext.success(this.result.toString());
            }
        } else if ("changeLocalExperiment".equals(action)) {
            if (jsonObject != null && (getContext() instanceof SwitchABActivity)) {
                String component = jsonObject.getString("component");
                String module = jsonObject.getString("module");
                // Missing keys come back as null from fastjson and are handed to chooseTargetAB
                // unchanged.
                JSONArray variations = jsonObject.getJSONArray("variations");
                String groupId = jsonObject.getString("groupId");
                SwitchABActivity switchABActivity2 = (SwitchABActivity) getContext();
                switchABActivity2.chooseTargetAB(groupId, variations, component, module);
                this.result.success = true;
                callBackContext.success(this.result.toString());
            }
        } else if ("changeCrowd".equals(action)) {
            if (jsonObject != null) {
                String crowdText = jsonObject.getString("crowdText");
                String crowdId = jsonObject.getString("crowdId");
                // Subscribers to CrowdChangeEvent carry out the change; the callback only confirms
                // that the event was posted.
                EventBus.getDefault().post(new CrowdChangeEvent(crowdText, crowdId, getContext()));
                this.result.success = true;
                callBackContext.success(this.result.toString());
            }
        } else if ("changeTarget".equals(action)) {
            if (jsonObject != null) {
                String targetText = jsonObject.getString("targetText");
                String targetId = jsonObject.getString("targetId");
                EventBus.getDefault().post(new TargetChangeEvent(targetText, targetId, getContext()));
                this.result.success = true;
                callBackContext.success(this.result.toString());
            }
        } else if ("getTrackDetail".equals(action) && jsonObject != null) {
            String arg1 = jsonObject.getString("arg1");
            this.result.data = DataBoardManager.INSTANCE.getTrackDetail(arg1, getContext());
            this.result.success = true;
            callBackContext.success(this.result.toString());
        }
        // The result depends only on the action name, so a supported action with missing params
        // still returns true without a callback, while any other action returns false.
        return "getExperimentList".equals(action) || "changeLocalExperiment".equals(action)
                || "changeCrowd".equals(action) || "changeTarget".equals(action)
                || "getTrackDetail".equals(action);
    }
}
