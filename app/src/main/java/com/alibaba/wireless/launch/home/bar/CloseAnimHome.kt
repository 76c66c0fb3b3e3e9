package com.alibaba.wireless.launch.home.bar

import app.home.AitabbarTracker
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * A callback that reports the exposure of the all-tools tab when invoked.
 */
internal object CloseAnimHome : () -> Unit {
    override fun invoke() {
        if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
            AitabbarTracker.trackAllToolExpose()
        } else {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
        }
    }

    @JvmStatic
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
}
