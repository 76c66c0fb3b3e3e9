/*
 * Maps an api name onto the wrapped AbsAliPhotoAbility. execute turns the raw params map into a
 * typed request and passes it to abilityImpl. The CallbackDispatcher is wrapped in a
 * CompletionCallbackAdapter, so the outcome reaches the caller through the callback, not the
 * return value.
 */
package com.alibaba.wireless.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import callback.CallbackDispatcher
import photoparams.TakeFromCameraParams

/**
 * Routes AliPhoto API calls to the ability implementation.
 */
class AliPhotoAbilityWrapper(impl: AbsAliPhotoAbility)
    : AbsAbilityWrapper<AbsAliPhotoAbility>(impl) {

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any>, callback: CallbackDispatcher): ExecuteResult? {
        val `$local_surgeon` = `$surgeonFlag`
        // When InstrumentAPI.support accepts the hook under key "1", the whole call goes to
        // surgeon$dispatch with this and every argument. Its result is returned and the body below
        // never runs.
        if (InstrumentAPI.support(`$local_surgeon`, "1")) {
            return `$local_surgeon`!!.`surgeon$dispatch`("1", arrayOf(this, api, context, params, callback)) as ExecuteResult?
        }

        when (api) {
            "takeFromCamera" -> {
                // Any failure while building TakeFromCameraParams from params becomes an ErrorResult with
                // code 500; an empty message is used when the throwable has none.
                val request = try {
                    TakeFromCameraParams(params)
                } catch (e: Throwable) {
                    return ErrorResult(500, e.message ?: "")
                }
                abilityImpl.takeFromCamera(context, request, CompletionCallbackAdapter(callback))

            }

        }

        // An unknown api name gets the same null as a dispatched takeFromCamera, so the return
        // value cannot tell the two apart.
        return null
    }
}
