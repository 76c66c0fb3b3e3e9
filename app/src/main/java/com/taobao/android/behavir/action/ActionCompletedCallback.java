/*
 * Turns an action's completion into an internal event for the decision engine. onCompleted puts
 * the success flag and every entry of the task config's info into a map, prefixing each key with
 * "br_". It then dispatches an "internal" event that carries the config name as scene and the
 * action's name. The output and trackInfo arguments are not carried into the event.
 */
package com.taobao.android.behavir.action;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.ContextImpl;

@SuppressWarnings("all")
public class ActionCompletedCallback implements Action.Callback {

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * This is the only way to get an instance, because the constructor is private. Instances hold
     * no state, so one can be shared.
     */
    public static ActionCompletedCallback newInstance() {
        return new ActionCompletedCallback();
    }

    private ActionCompletedCallback() {
    }

    @Override
    public void onCompleted(Action action, boolean success, String output, JSONObject trackInfo, ContextImpl context) {
        BHRTaskConfigBase configBase = context.getConfig();
        JSONObject taskInfo = configBase.getTaskInfo();
        JSONObject params = new JSONObject();
        params.put("br_success", success);
        // A task-info key "id" becomes "br_id". A key named "success" becomes "br_success" and
        // overwrites the flag that was put just before.
        for (String key : taskInfo.keySet()) {
            params.put("br_" + key, taskInfo.get(key));
        }
        BHREvent event = new BHREvent();
        event.scene = configBase.getConfigName();
        event.actionName = action.getName();
        event.actionType = "internal";
        event.bizArgKVMapObject = params;
        BHRDecisionEngine.getInstance().dispatchInternalEvent(event);
    }
}
