/*
 * Declares two callbacks, onBind and onReceiveData, each with its own result type, plus a static
 * default error handler in BindEventsDefaults. That handler's only work is handing off to the hook
 * when InstrumentAPI.support accepts key "1"; otherwise it returns without effect.
 */
package com.alibaba.wireless.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAliAccsAccsBindEvents : IAbilityCallback {
    fun onBind(result: AliAccsBindResult)

    fun onReceiveData(result: AliAccsReceivedResult)

    class BindEventsDefaults private constructor() {
        companion object {

            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            /**
             * Default error handling; does nothing by itself.
             */
            @JvmStatic
            fun validateResult(events: IAliAccsAccsBindEvents, result: ErrorResult) {
                val `$local_surgeon` = `$surgeonFlag`
                if (InstrumentAPI.support(`$local_surgeon`, "1")) {
                    `$local_surgeon`!!.`surgeon$dispatch`("1", arrayOf(events, result))
                    return
                }
            }
        }
    }
}
