/*
 * Sends recorded event history as input to a task and reports the outcome. beforeRun takes the
 * decision engine's history, narrows it with the task JSON's optional "filter" conditions, and
 * stores it as a JSON string under "eventSeq" in the input map. onSuccess and onError pass the
 * returned map to the notify manager and record a success or failure alarm under this task's type.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.notify.BHRNotifyManager;
import com.taobao.android.behavir.util.AppMonitorUtils;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BHREventBacktraceTask extends BHRPythonTask {

    public static final String TYPE = "py_backtrace";

    public static BHREventBacktraceTask newInstance(JSONObject taskJson) {

        BHREventBacktraceTask task = new BHREventBacktraceTask();

        // The raw task JSON is kept so that getFilter can later read its "filter" array.
        task.mTaskJson = taskJson;

        return task;
    }

    @Override
    public JSONObject getTaskJson() {
        return mTaskJson;
    }

    /**
     * 根据 filter 去筛选想要的事件
     */
    @Nullable
    private Vector<BHREvent> getFilterInput(JSONArray filter, List<BHREvent> events) {

        // Because beforeRun handles a missing filter itself, reaching this check means an empty
        // array, and the null result becomes an empty list, so no events are sent.
        if (filter == null || filter.size() == 0) {
            return null;
        }

        Vector<BHREvent> filterEvents = new Vector<BHREvent>();
        for (BHREvent event : events) {

            // Conditions are alternatives and the fields within one must all match. An empty or
            // absent field matches anything, so {"scene":"A"} keeps every event of scene A. The
            // break adds an event only once when several conditions match.
            for (int i = 0; i < filter.size(); i++) {
                JSONObject condition = filter.getJSONObject(i);
                String scene = condition.getString("scene");
                String actionName = condition.getString("actionName");
                String actionType = condition.getString("actionType");

                boolean matchScene = TextUtils.isEmpty(scene) || scene.equals(event.scene);
                boolean matchActionName = TextUtils.isEmpty(actionName) || actionName.equals(event.actionName);
                boolean matchActionType = TextUtils.isEmpty(actionType) || actionType.equals(event.actionType);
                if (matchScene && matchActionName && matchActionType) {
                    filterEvents.add(event);
                    break;
                }
            }
        }

        return filterEvents;
    }

    @Override
    public void beforeRun() {

        List<BHREvent> historyEvents = BHRDecisionEngine.getInstance().getHistoryEvent();

        JSONArray filter = getFilter();
        Vector<BHREvent> input;
        if (filter == null) {
            // Copies the history into a new Vector, so the list that gets serialized is a snapshot
            // of the history at this point.
            input = new Vector<BHREvent>(historyEvents);
        } else {
            input = getFilterInput(filter, historyEvents);
        }

        if (input == null) {
            input = new Vector<BHREvent>();
        }

        this.getInput().put("eventSeq", JSONArray.toJSONString(input));

    }

    @Override
    public void onSuccess(Map<String, Object> result) {
        // The outcome is read from the nested "result" map. If that map is absent, a failure alarm
        // is raised with a null code.
        Map<String, Object> subResult = (Map<String, Object>) result.get("result");
        if (subResult != null) {
            BHRNotifyManager.sendMessage(subResult);
            // Only a statusCode equal to "200" counts as success, and the notify message goes out
            // either way.
            if (TextUtils.equals((String) subResult.get("statusCode"), "200")) {
                AppMonitorUtils.alarmSuccess(TYPE);
            } else {
                AppMonitorUtils.alarmFailed(TYPE, (String) subResult.get("statusCode"), "");
            }
        } else {
            AppMonitorUtils.alarmFailed(TYPE, null, "");
        }
    }

    @Override
    public void onError(Map<String, Object> result) {
        BHRNotifyManager.sendMessage(result);
        AppMonitorUtils.alarmFailed(TYPE, (String) result.get("code"), "");
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public JSONArray getFilter() {
        return getTaskJson().getJSONArray("filter");
    }
}
