/*
 * Sends a permission check result to a CallbackDispatcher as a fastjson JSONObject tagged
 * onSuccess.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IPermissionCheckEvents
import com.taobao.android.abilityidl.ability.PermissionResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class PermissionCheckEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IPermissionCheckEvents {
    /**
     * This class adds only onSuccess; any other member IPermissionCheckEvents requires must come
     * from CallbackErrorForwarder.
     */
    override fun onSuccess(result: PermissionResult) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onSuccess"))
    }
}
