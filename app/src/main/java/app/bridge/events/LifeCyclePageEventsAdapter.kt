/*
 * Forwards page appear and disappear events to a CallbackDispatcher. Each converts
 * LifeCyclePageLifeCycleEventParams to a fastjson JSONObject, or null if the conversion gives
 * another type, and sends it as a finish result.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.ILifeCyclePageLifeCycleEvents
import com.taobao.android.abilityidl.ability.LifeCyclePageLifeCycleEventParams
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class LifeCyclePageEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), ILifeCyclePageLifeCycleEvents {
    override fun onPageAppear(result: LifeCyclePageLifeCycleEventParams) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onPageAppear"))
    }

    override fun onPageDisappear(result: LifeCyclePageLifeCycleEventParams) {
        // Both events carry the same parameter type, so only the tag string distinguishes
        // disappear from appear.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onPageDisappear"))
    }
}
