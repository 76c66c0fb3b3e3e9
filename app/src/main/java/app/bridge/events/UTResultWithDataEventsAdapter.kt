/*
 * Forwards a UTResultWithData to a CallbackDispatcher as a fastjson JSONObject tagged onResult.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IUTResultWithDataEvents
import com.taobao.android.abilityidl.ability.UTResultWithData
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class UTResultWithDataEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IUTResultWithDataEvents {
    override fun onResult(result: UTResultWithData) {
        // This uses the same tag as the plain UTResult adapter; only the bean type and the
        // dispatcher differ.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onResult"))
    }
}
