/*
 * Turns a yes/no alert answer into a finish result and sends it through the given callback
 * dispatcher.
 */
package app.alert;

import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.view.IAlertResultListener;

import callback.CallbackDispatcher;

public final class AlertResultAdapter implements IAlertResultListener {
    public final CallbackDispatcher callback;

    /**
     * The dispatcher is stored as given; a null one fails only when onResult calls it.
     */
    public AlertResultAdapter(CallbackDispatcher callbackDispatcher) {
        this.callback = callbackDispatcher;
    }

    @Override
    public final void onResult(boolean z) {
        JSONObject jSONObject = new JSONObject();
        // Both outcomes carry the flag, so a cancel sends {"confirm": false} with type "cancel".
        jSONObject.put("confirm", z);
        if (z) {
            // The result type is "confirm" or "cancel", matching the boolean.
            this.callback.dispatchFinish(new FinishResult(jSONObject, "confirm"));
        } else {
            this.callback.dispatchFinish(new FinishResult(jSONObject, "cancel"));
        }
    }
}
