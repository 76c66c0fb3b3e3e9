/*
 * Relays download events to a CallbackDispatcher. The completion and progress beans are converted
 * with fastjson's JSON.toJSON and cast with as?, so a conversion that is not a JSONObject sends a
 * null payload.
 */
package app.bridge.events

import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.DownloaderCompleteResult
import com.taobao.android.abilityidl.ability.DownloaderProgressResult
import com.taobao.android.abilityidl.ability.IDownloaderEvents
import ability.callback.CallbackErrorForwarder
import callback.CallbackDispatcher

class DownloaderEventsAdapter(callback: CallbackDispatcher) :
    CallbackErrorForwarder(callback), IDownloaderEvents {
    override fun onComplete(result: DownloaderCompleteResult) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onComplete"))
    }

    override fun onProgress(result: DownloaderProgressResult) {
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onProgress"))
    }

    /**
     * Cancellation carries no data, so the finish result is sent with a null payload and only the
     * onCancel tag.
     */
    override fun onCancel() {
        callback.dispatchFinish(FinishResult(null, "onCancel"))
    }
}
