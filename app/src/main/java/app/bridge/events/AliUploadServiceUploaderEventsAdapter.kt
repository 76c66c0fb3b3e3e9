/*
 * Relays upload events to a CallbackDispatcher. The completion and progress beans become fastjson
 * JSONObjects through JSON.toJSON and a safe cast. Every event, cancellation included, goes
 * through dispatchFinish tagged with its method's name.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AliUploadServiceCompleteResult
import com.taobao.android.abilityidl.ability.AliUploadServiceProgressResult
import com.taobao.android.abilityidl.ability.IAliUploadServiceUploaderEvents
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class AliUploadServiceUploaderEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IAliUploadServiceUploaderEvents {
    override fun onComplete(result: AliUploadServiceCompleteResult) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onComplete"))
    }

    /**
     * Progress uses the same dispatchFinish call as completion, so the receiver can tell the two
     * apart only by the tag string.
     */
    override fun onProgress(result: AliUploadServiceProgressResult) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onProgress"))
    }

    override fun onCancel() {
        callback.dispatchFinish(FinishResult(null, "onCancel"))
    }
}
