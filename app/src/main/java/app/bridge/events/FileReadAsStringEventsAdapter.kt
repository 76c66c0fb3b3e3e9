/*
 * Hands the result of reading a file as a string to a CallbackDispatcher, converted to a fastjson
 * JSONObject and tagged onData.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.FileReadAsStringResult
import com.taobao.android.abilityidl.ability.IFileReadAsStringEvents
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class FileReadAsStringEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IFileReadAsStringEvents {
    override fun onData(result: FileReadAsStringResult) {
        // If the conversion yields something other than a JSONObject, the as? cast sends null
        // instead of failing.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onData"))
    }
}
