/*
 * Holds one Boolean, isExperimentGroup, fixed at construction and read through a getter that can
 * be redirected.
 */
package com.alibaba.wireless.home.v11.business.event

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class HaoHuoTabExperimentChangedEvent(isExperimentGroup: Boolean) {

    val isExperimentGroup: Boolean = isExperimentGroup
        get() {
            // The surgeon's result wins when it supports id "1"; otherwise the constructor value
            // is returned.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
            }
            return field
        }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
