/*
 * Hands a file rename result to a CallbackDispatcher as a fastjson JSONObject tagged onData.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.FileRenameFileResult
import com.taobao.android.abilityidl.ability.IFileRenameFileEvents
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class FileRenameFileEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IFileRenameFileEvents {
    override fun onData(result: FileRenameFileResult) {
        // callback is the member inherited from CallbackErrorForwarder; the constructor parameter
        // only initializes it.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onData"))
    }
}
