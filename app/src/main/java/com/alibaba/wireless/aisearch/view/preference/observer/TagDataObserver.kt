/*
 * Open callback with two hooks, one without arguments and one taking a position; each does nothing
 * unless InstrumentAPI.support accepts its id, and then the call goes to surgeonFlag.
 */
package com.alibaba.wireless.aisearch.view.preference.observer

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

open class TagDataObserver {
    open fun onChanged() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
        }
    }

    open fun onItemChanged(position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this, Integer.valueOf(position)))
        }
    }

    companion object {
        @Transient
        private val surgeonFlag: ISurgeon? = null
    }
}
