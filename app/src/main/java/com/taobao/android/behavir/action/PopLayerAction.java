/*
 * Asks the pop layer to show by sending an in-process local broadcast. handle reads an event name
 * and an optional param object from the action parameter, adds the context's trigger event to the
 * param object, and sends both as intent extras. It then commits a UPP tracking event. Completion
 * is never reported through tryCallBack.
 */
package com.taobao.android.behavir.action;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.velsaro.VelsaRo;

@SuppressWarnings("all")
public class PopLayerAction extends BaseAction {

    public static final String NAME = "PopLayerAction";
    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";
    public static final String EXTRA_KEY_EVENT = "event";
    public static final String EXTRA_KEY_PARAM = "param";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public void handle(ContextImpl bhrContext, JSONObject parameter) {
        // A null parameter or context, or an empty event name, ends the call with no broadcast and
        // no tracking.
        if (parameter == null || bhrContext == null) {
            return;
        }

        String popEvent = parameter.getString("event");
        JSONObject parma = parameter.getJSONObject("param");
        if (TextUtils.isEmpty(popEvent)) {
            return;
        }

        if (parma == null) {
            parma = new JSONObject();
        }
        parma.put("triggerEvent", bhrContext.getTriggerEvent());

        Intent intent = new Intent(ACTION_POP);
        intent.putExtra(EXTRA_KEY_EVENT, popEvent);
        // The param object travels as a JSON string, not as a map.
        intent.putExtra(EXTRA_KEY_PARAM, parma.toJSONString());
        LocalBroadcastManager.getInstance(VelsaRo.getApplication()).sendBroadcast(intent);

        // Tracking errors are swallowed, so the broadcast already sent is unaffected.
        try {
            UtUtils.commitUppEvent("UPP", "upp_pop_track", "pop_called", parameter);
        } catch (Throwable e) {
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
