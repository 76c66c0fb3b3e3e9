/*
 * Relays the three ways an alert can close to a CallbackDispatcher. Each handler converts the
 * AlertConfirmInfo bean with fastjson's JSON.toJSON, and a result that is not a JSONObject becomes
 * a null payload through the as? cast. It then sends the payload through dispatchFinish, tagged
 * with the handler's own name.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AlertConfirmInfo
import com.taobao.android.abilityidl.ability.IAlertEvents
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class AlertEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IAlertEvents {
    override fun onCancel(result: AlertConfirmInfo) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onCancel"))
    }

    override fun onConfirm(result: AlertConfirmInfo) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onConfirm"))
    }

    override fun onOther(result: AlertConfirmInfo) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onOther"))
    }
}
