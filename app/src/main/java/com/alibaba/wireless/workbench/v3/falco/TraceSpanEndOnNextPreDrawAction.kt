package com.alibaba.wireless.workbench.v3.falco

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class TraceSpanEndOnNextPreDrawAction : () -> Unit {
    override fun invoke() {
        val surgeon = `$surgeonFlag`
        // Without a patch supporting entry "1" this action does nothing; all work comes from the
        // dispatched patch.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", this)
        }
    }

    companion object {
        // Hot-patch hook; when a patch supports an entry, the call is dispatched to it instead
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * One shared instance, usable as a no-argument function value.
         */
        @JvmField
        val INSTANCE = TraceSpanEndOnNextPreDrawAction()
    }
}
