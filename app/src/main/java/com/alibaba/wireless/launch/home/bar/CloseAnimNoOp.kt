/*
 * Does nothing itself: invoke returns at once unless InstrumentAPI.support accepts key "1" for
 * `$surgeonFlag`, and then it only forwards to surgeon$dispatch.
 */
package com.alibaba.wireless.launch.home.bar

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

internal object CloseAnimNoOp : () -> Unit {
    override fun invoke() {
        if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return
        }
        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
    }

    @JvmStatic
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
}
