/*
 * Supplies the current time in milliseconds behind the Clock functional interface, so callers can
 * pass a lambda or SystemClock2, which reads System.currentTimeMillis() unless its surgeonFlag
 * dispatch takes over.
 */
package com.alibaba.wireless.buyerorder.eventhandler.frequency

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * 时钟抽象
 */
fun interface Clock {
    fun nowMillis(): Long

    object SystemClock2 : Clock {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        override fun nowMillis(): Long {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as Long
            } // else continue
            return System.currentTimeMillis()
        }
    }
}
