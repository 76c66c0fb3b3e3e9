/*
 * Passes a theme type result to a CallbackDispatcher, converted with fastjson's JSON.toJSON and
 * tagged onCallback.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IThemeRequestThemeTypeEvents
import com.taobao.android.abilityidl.ability.ThemeTypeResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class ThemeTypeRequestEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IThemeRequestThemeTypeEvents {
    override fun onCallback(result: ThemeTypeResult) {
        // The tag is the method's own name, so renaming one without the other changes what the
        // receiver sees.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onCallback"))
    }
}
