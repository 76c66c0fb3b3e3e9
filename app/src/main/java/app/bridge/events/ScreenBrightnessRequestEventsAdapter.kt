/*
 * Passes screen brightness data to a CallbackDispatcher as a fastjson JSONObject tagged onData.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IScreenBrightnessRequestEvents
import com.taobao.android.abilityidl.ability.ScreenSetBrightnessParams
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class ScreenBrightnessRequestEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IScreenBrightnessRequestEvents {
    override fun onData(result: ScreenSetBrightnessParams) {
        // The payload type here is ScreenSetBrightnessParams, and the as? cast makes a non-object
        // conversion a null payload.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onData"))
    }
}
