/*
 * Declares a DinamicX event handler whose handleEvent only forwards the event, arguments and
 * runtime context to the surgeonFlag object when InstrumentAPI supports id "1"; otherwise it
 * returns without any effect.
 */
package com.alibaba.wireless.buyerorder.eventhandler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

class DXOrderListClickMoreEventHandler: DXAbsEventHandler() {

    override fun handleEvent(event: DXEvent?, args: Array<out Any>?, runtimeContext: DXRuntimeContext?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, event, args, runtimeContext))
            return
        }
    }

    /**
     * Keeps surgeonFlag private, so only this handler reads it.
     */
    private companion object StaticSurgeonHolder {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
