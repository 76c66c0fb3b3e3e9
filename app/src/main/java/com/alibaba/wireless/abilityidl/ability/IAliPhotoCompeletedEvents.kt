/*
 * Declares the completion callback with a single onSuccess method; onError is inherited through
 * IAbilityCallback, as CompletionCallbackAdapter's override shows.
 * CompletedEventsDefaults.validateResult is the step CompletionCallbackAdapter.onError runs before
 * dispatching an error.
 */
package com.alibaba.wireless.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAliPhotoCompeletedEvents : IAbilityCallback {
    fun onSuccess(result: AliPhotoSuccessResult)

    class CompletedEventsDefaults private constructor() {
        companion object {

            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            /**
             * Default error handling; does nothing by itself.
             */
            @JvmStatic
            fun validateResult(events: IAliPhotoCompeletedEvents, result: ErrorResult) {
                // The field is copied into a local, so the support check and the dispatch use the
                // same reference. Without the hook, the method has no effect.
                val `$local_surgeon` = `$surgeonFlag`
                if (InstrumentAPI.support(`$local_surgeon`, "1")) {
                    `$local_surgeon`!!.`surgeon$dispatch`("1", arrayOf(events, result))
                    return
                }
            }
        }
    }
}
