/*
 * Collects the task definitions that an event triggers. matchTask copies the event's scene, action
 * name, action type and business arguments into a MatchModel. getHitTaskArray then tests that
 * model against each config in turn and joins the task arrays of every matching config, in list
 * order.
 */
package com.taobao.android.behavir.decision;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.velsaro.behavixswitch.ConfigModel;
import com.taobao.android.velsaro.utcollect.MatchModel;

import java.util.List;

public class BHREventMatcher {
    public JSONArray matchTask(@NonNull List<ConfigModel> configModelList, BHREvent event) {
        MatchModel matchModel = new MatchModel();
        matchModel.scene = event.scene;
        matchModel.actionName = event.actionName;
        matchModel.actionType = event.actionType;
        matchModel.bizArgsMap = event.bizArgsMap;
        return getHitTaskArray(matchModel, configModelList);
    }

    private JSONArray getHitTaskArray(MatchModel matchModel, @NonNull List<ConfigModel> configModelList) {
        JSONArray resultTaskArray = new JSONArray();
        for (ConfigModel configModel : configModelList) {
            if (configModel.matchCollect(matchModel)) {
                JSONArray tasks = configModel.getTaskArray();
                // A matching config with a null or empty task array adds nothing, and a task
                // listed by several matching configs appears once for each of them.
                if (tasks != null && tasks.size() != 0) {
                    for (int i = 0; i < tasks.size(); i++) {
                        resultTaskArray.add(tasks.getJSONObject(i));
                    }
                }
            }
        }
        return resultTaskArray;
    }

}
