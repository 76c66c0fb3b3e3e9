/*
 * Delivers a topic status result to a CallbackDispatcher, converting the bean with fastjson's
 * JSON.toJSON and tagging it onTopicStatus.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IPowerMsgRequestTopicStatusEvents
import com.taobao.android.abilityidl.ability.PowerMsgTopicStatusResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class PowerMsgTopicStatusEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IPowerMsgRequestTopicStatusEvents {
    override fun onTopicStatus(result: PowerMsgTopicStatusResult) {
        // If the conversion yields something other than a JSONObject, the payload sent is null.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onTopicStatus"))
    }
}
