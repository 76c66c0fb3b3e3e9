/*
 * Forwards a successful draft save result to a CallbackDispatcher, converting the bean with
 * fastjson and tagging it onSuccess.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.IUmiPrivatePublishSaveDraftEvents
import com.taobao.android.abilityidl.ability.UmiPrivatePublishSaveDraftSucceedResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class UmiPrivatePublishSaveDraftEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IUmiPrivatePublishSaveDraftEvents {
    override fun onSuccess(result: UmiPrivatePublishSaveDraftSucceedResult) {
        // This class adds only onSuccess; any other member IUmiPrivatePublishSaveDraftEvents needs
        // must come from CallbackErrorForwarder.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onSuccess"))
    }
}
