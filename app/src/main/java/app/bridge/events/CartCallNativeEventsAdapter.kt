/*
 * Passes a cart success map to the CallbackDispatcher as a finish result tagged onSuccess.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.ability.ICartCallNativeEvents
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class CartCallNativeEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), ICartCallNativeEvents {
    override fun onSuccess(result: Map<String, Any>) {
        // Unlike the bean-based adapters, this one hands the map over as is, with no fastjson
        // conversion.
        callback.dispatchFinish(FinishResult(result, "onSuccess"))
    }
}
