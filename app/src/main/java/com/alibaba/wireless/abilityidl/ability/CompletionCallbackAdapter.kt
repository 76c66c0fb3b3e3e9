/*
 * Turns AliPhoto completion events into CallbackDispatcher calls. An error passes through
 * validateResult and then dispatchError; a success becomes a FinishResult tagged "onSuccess". Each
 * method first offers the call to the hook, which takes over and skips the normal dispatch when
 * InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import callback.CallbackDispatcher

/**
 * Forwards AliPhoto completion events to the ability callback.
 */
class CompletionCallbackAdapter(val callback: CallbackDispatcher) : IAliPhotoCompeletedEvents {

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun onError(result: ErrorResult) {
        val `$local_surgeon` = Companion.`$surgeonFlag`
        if (InstrumentAPI.support(`$local_surgeon`, "2")) {
            `$local_surgeon`!!.`surgeon$dispatch`("2", arrayOf(this, result))
            return
        }

        // In its shown default, validateResult returns without touching the result, so the same
        // ErrorResult reaches dispatchError.
        IAliPhotoCompeletedEvents.CompletedEventsDefaults.validateResult(this, result)
        callback.dispatchError(result)
    }

    override fun onSuccess(result: AliPhotoSuccessResult) {
        val `$local_surgeon` = Companion.`$surgeonFlag`
        if (InstrumentAPI.support(`$local_surgeon`, "1")) {
            `$local_surgeon`!!.`surgeon$dispatch`("1", arrayOf(this, result))
            return
        }

        // If JSON.toJSON yields anything other than a JSONObject, the safe cast gives null, and a
        // FinishResult is still sent with null data.
        callback.dispatchFinish(FinishResult(JSON.toJSON(result) as? JSONObject, "onSuccess"))
    }
}
