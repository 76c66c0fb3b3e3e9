/*
 * Turns an action JSON object into an RHBComponentEvent, posts it on the default EventBus, then
 * reports the post to ComputeMonitor. Missing numeric and scene fields get defaults, and the data
 * object is flattened to string values. When no componentName is given, the target type and index
 * come from the scene's recorded features.
 */
package com.alibaba.wireless.actionHandler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.service.RHBNativeDecisionService;
import com.alibaba.wireless.roc.event.RHBComponentEvent;
import com.taobao.application.common.ApmFacade;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EmbedHandler {

    public static void runEmbedHandler(JSONObject action, String instruction) {
        if (action == null) {
            return;
        }

        String type = action.getString("type");
        JSONObject params = action.getJSONObject("data");
        // Absent fields fall back to defaults: 0 for duration and sceneOffset, an empty scene and
        // index -1. For example, action {"type":"x"} yields duration 0, scene "" and index -1
        // before any fallback.
        int duration = action.getInteger("duration") == null ? 0 : action.getInteger("duration");
        String scene = action.getString("scene") == null ? "" : action.getString("scene");
        int sceneOffset = action.getInteger("sceneOffset") == null ? 0 : action.getInteger("sceneOffset");
        String targetComponentType = action.getString("componentName");
        int targetIndex = action.getInteger("index") == null ? -1 : action.getInteger("index");


        // The top activity's hash code, as a string, tags the event with the page it was raised
        // on; with no top activity the id is empty.
        String activityId = ApmFacade.getTopActivity() == null ? "" : String.valueOf(ApmFacade.getTopActivity().hashCode());
        Map<String, String> eventData = new HashMap<>();
        if (params != null && params.size() > 0) {
            // Each data value goes through getString, so numbers or nested objects reach eventData
            // as text.
            for (String key : params.keySet()) {
                eventData.put(key, params.getString(key));
            }
        }
        // Without an explicit component, fall back to the last tapped component of the scene
        if(TextUtils.isEmpty(targetComponentType)) {
            JSONObject sceneFeatures = RHBNativeDecisionService.INSTANCE.getFeatureWithSceneAndOffset(scene, sceneOffset);
            // Both the type and the index are replaced here, so an index given in the action is
            // dropped when componentName is empty; missing features give "" and -1.
            targetComponentType = sceneFeatures.getString("lastTapCompType") == null ? "" : sceneFeatures.getString("lastTapCompType");
            targetIndex = sceneFeatures.getInteger("lastTapIndex") == null ? -1 : sceneFeatures.getInteger("lastTapIndex");
        }
        RHBComponentEvent componentEvent = new RHBComponentEvent(activityId, type, eventData, targetComponentType, targetIndex, duration, scene);
        EventBus.getDefault().post(componentEvent);
        // Tracking runs after the post, with the resolved component type and index rather than the
        // raw action fields.
        ComputeMonitor.trackEmbedPostNotification(instruction, type, targetComponentType, targetIndex);
    }
}
