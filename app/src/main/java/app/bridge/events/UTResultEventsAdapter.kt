/*
 * Forwards a UTResult to a CallbackDispatcher as a fastjson JSONObject tagged onResult.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IUTResultEvents
import com.taobao.android.abilityidl.ability.UTResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class UTResultEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IUTResultEvents {
    override fun onResult(result: UTResult) {
        // A conversion that is not a JSONObject is cast to a null payload.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onResult"))
    }
}
