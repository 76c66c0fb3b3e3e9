/*
 * UT plugin that adds tracking properties to events with its three attention ids. For each
 * dispatched event it copies the superclass result into a new map, builds a BHREvent from the
 * page, action name and properties, asks BHRDecisionEngine for tasks matching the dyeing task
 * config from BHRConfigCenter, and copies the first match's traceInfo entries into the map as
 * strings. Any failure is printed and the map gathered so far is still returned.
 */
package com.taobao.android.ucp;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UT blackbox for UCP.
 * <p>
 * According to task config, insert properties into UT log.
 * </p>
 */
public class UcpUtPlugin extends UTPlugin {


    /**
     * In onEventDispatch, 2001 maps to action type pv and 2201 to expose; 2101, and any other id,
     * falls through to tap.
     */
    private final static int[] attentionEventIds = {2101, 2201, 2001};

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }


    @Override
    public int[] getAttentionEventIds() {
        return attentionEventIds;
    }

    @Override
    public Map<String, String> onEventDispatch(String pageName, int eventId, String args0, String args1, String args2, Map<String, String> properties) {
        Map<String, String> result = super.onEventDispatch(pageName, eventId, args0, args1, args2, properties);
        if (result == null) {
            result = new HashMap<>();
        } else {
            // Copied so that the puts below never change the map the superclass returned.
            result = new HashMap<>(result);
        }

        // traverse task configs
        try {
            BHREvent event = new BHREvent();
            event.scene = pageName;
            event.actionName = args0;
            event.bizArgsMap = properties;
            event.actionType = eventId == 2001 ? "pv" : eventId == 2201 ? "expose" : "tap";
            List<BHRTaskConfig> tasks = BHRDecisionEngine.getInstance().getMatchTask(event, BHRConfigCenter.getInstance().getDyeingTaskConfig());
            if (tasks != null && tasks.size() > 0) {
                //only consider the first match task
                JSONObject traceInfo = tasks.get(0).getTaskInfo().getJSONObject("traceInfo");
                if (traceInfo != null) {
                    for (Map.Entry<String, Object> entry : traceInfo.entrySet()) {
                        Object object = entry.getValue();
                        // Null values become empty strings, and keys already in the result are
                        // overwritten by the traceInfo entry.
                        result.put(entry.getKey(), object == null ? "" : object.toString());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

}
