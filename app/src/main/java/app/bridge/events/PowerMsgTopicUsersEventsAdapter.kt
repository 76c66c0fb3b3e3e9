/*
 * Delivers a topic users result to a CallbackDispatcher, converting the bean with fastjson and
 * tagging it onTopicUsers.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IPowerMsgRequestTopicUsersEvents
import com.taobao.android.abilityidl.ability.PowerMsgTopicUsersResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class PowerMsgTopicUsersEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IPowerMsgRequestTopicUsersEvents {
    override fun onTopicUsers(result: PowerMsgTopicUsersResult) {
        // callback is inherited from CallbackErrorForwarder, which also supplies any other
        // interface members this class needs.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onTopicUsers"))
    }
}
