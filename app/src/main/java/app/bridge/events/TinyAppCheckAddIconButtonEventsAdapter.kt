/*
 * Passes the add icon button check result to a CallbackDispatcher as a fastjson JSONObject tagged
 * onReuslt.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.ITinyAppCheckAddIconButtonEvents
import com.taobao.android.abilityidl.ability.TinyAppCheckAddIconButtonResult
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class TinyAppCheckAddIconButtonEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), ITinyAppCheckAddIconButtonEvents {
    override fun onReuslt(result: TinyAppCheckAddIconButtonResult) {
        // The tag is spelled exactly as the method name, and the receiver gets this string as
        // written.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onReuslt"))
    }
}
