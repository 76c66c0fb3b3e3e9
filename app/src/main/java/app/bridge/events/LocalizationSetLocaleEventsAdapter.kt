/*
 * Reports a successful locale change to a CallbackDispatcher as a finish result tagged onSuccess.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.ability.ILocalizationSetLocaleEvents
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class LocalizationSetLocaleEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), ILocalizationSetLocaleEvents {
    override fun onSuccess() {
        // The event has no data, so the payload is null.
        callback.dispatchFinish(FinishResult(null, "onSuccess"))
    }
}
