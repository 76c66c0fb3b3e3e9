/*
 * Forwards a publish recommend result to a CallbackDispatcher, converting the bean with fastjson
 * and tagging it onSuccess.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IUmiPrivatePublishRecommendEvents
import com.taobao.android.abilityidl.ability.UmiPrivatePublishRecommendResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class UmiPrivatePublishRecommendEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IUmiPrivatePublishRecommendEvents {
    override fun onSuccess(result: UmiPrivatePublishRecommendResult) {
        // If JSON.toJSON returns something other than a JSONObject, the as? cast sends null
        // instead of throwing.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onSuccess"))
    }
}
