package com.alibaba.wireless.launch.home.bar

import home.HomeRouter
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * A callback that resets HomeRouter when invoked.
 */
internal object CloseAnimHome : () -> Unit {
    override fun invoke() {
        if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
            HomeRouter.reset()
        } else {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
        }
    }

    @JvmStatic
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
}
