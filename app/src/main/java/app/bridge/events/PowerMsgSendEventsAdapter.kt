/*
 * Delivers a message send result to a CallbackDispatcher as a fastjson JSONObject tagged onSended.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IPowerMsgSendEvents
import com.taobao.android.abilityidl.ability.PowerMsgSendResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class PowerMsgSendEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IPowerMsgSendEvents {
    override fun onSended(result: PowerMsgSendResult) {
        // The tag repeats the method name letter for letter, and the receiver sees exactly this
        // string.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onSended"))
    }
}
