/*
 * Turns an action model into a traffic-flow entry. handleAction reads the key, scope, persistence
 * flag and a value template, fills the template from the current event carried in PROCESS_PARAM,
 * tags it with the key, and adds it to the TrafficManager singleton under the scope. Each method
 * first asks InstrumentAPI whether the shared $surgeonFlag supports its numeric key, and if so
 * hands the call to that dispatcher instead of running its own body.
 */
package com.alibaba.wireless.trafficflow.processor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.action.IActionHandler;
import com.alibaba.wireless.trafficflow.manage.TrafficFlowModel;
import com.alibaba.wireless.trafficflow.manage.TrafficManager;

import java.util.Map;

public class DataHandler implements IActionHandler {
    /**
     * Static and shared by all instances; while it does not support a method's key, that method
     * runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public DataHandler() {
    }

    public String getBizCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return "TrafficFlow";
        }
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public String getActionName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            return "TrafficFlowDataHandler";
        }
        return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
    }

    public void handleAction(JSONObject actionModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, actionModel});
            return;
        }
        // Any failure, such as a missing PROCESS_PARAM map or an unparsable currentEvent string,
        // is caught and printed, so nothing is added.
        try {
            Map processParam = (Map) actionModel.get("PROCESS_PARAM");
            JSONObject currentEvent = JSON.parseObject((String) processParam.get("currentEvent"));
            String key = actionModel.getString("key");
            String scope = actionModel.getString("scope");
            boolean persistent = actionModel.getBooleanValue("persistent");
            // formatIntentValues does not return null here, so the put below always has a target,
            // even for an empty template.
            JSONObject value = formatIntentValues(actionModel.getJSONObject("value"), currentEvent);
            value.put("intentionCode", key);
            TrafficManager.getInstance().add(scope, TrafficFlowModel.create(key, value, scope, persistent));
            Log.d("TrafficFlow", scope + " | " + JSON.toJSONString(value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Resolves "${name}" placeholders against the current event, recursing into nested objects
    private JSONObject formatIntentValues(JSONObject sourceData, JSONObject currentEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            JSONObject resultJson = new JSONObject();
            // A null or empty template or event yields an empty object.
            if (!(sourceData == null || sourceData.size() <= 0 || currentEvent == null || currentEvent.size() <= 0)) {
                for (String key : sourceData.keySet()) {
                    if (sourceData.get(key) instanceof String) {
                        String value = sourceData.getString(key);
                        if (value.startsWith("$")) {
                            // Drops the first two characters and the last one, so "${uid}" looks
                            // up "uid"; a name absent from the event stores null.
                            resultJson.put(key, currentEvent.get(value.substring(2, value.length() - 1)));
                        } else {
                            resultJson.put(key, value);
                        }
                    } else if (sourceData.get(key) instanceof JSONObject) {
                        resultJson.put(key, formatIntentValues(sourceData.getJSONObject(key), currentEvent));
                    }
                }
            }
            return resultJson;
        }
        return (JSONObject) iSurgeon.surgeon$dispatch("4", new Object[]{this, sourceData, currentEvent});
    }
}
