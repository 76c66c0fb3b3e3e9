/*
 * Delivers a history messages result to a CallbackDispatcher, converting the bean with fastjson
 * and tagging it onHistoryMessages.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IPowerMsgRequestHistoryMessagesEvents
import com.taobao.android.abilityidl.ability.PowerMsgHistoryMessagesResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class PowerMsgHistoryMessagesEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IPowerMsgRequestHistoryMessagesEvents {
    override fun onHistoryMessages(result: PowerMsgHistoryMessagesResult) {
        // The as? cast turns a conversion that is not a JSONObject into a null payload instead of
        // an exception.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onHistoryMessages"))
    }
}
