/*
 * Sends a navigator action result to a CallbackDispatcher, converted by fastjson's JSON.toJSON and
 * tagged onResult.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.INavigatorActionEvents
import com.taobao.android.abilityidl.ability.NavigatorActionResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class NavigatorActionEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), INavigatorActionEvents {
    override fun onResult(result: NavigatorActionResult) {
        // A conversion that does not produce a JSONObject is cast to null rather than throwing.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onResult"))
    }
}
