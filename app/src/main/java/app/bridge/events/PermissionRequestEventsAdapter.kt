/*
 * Sends a permission request result to a CallbackDispatcher as a fastjson JSONObject tagged
 * onSuccess.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IPermissionRequestEvents
import com.taobao.android.abilityidl.ability.PermissionResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class PermissionRequestEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IPermissionRequestEvents {
    /**
     * Uses the same PermissionResult type and tag as the check adapter; only the callback it was
     * built with differs.
     */
    override fun onSuccess(result: PermissionResult) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onSuccess"))
    }
}
