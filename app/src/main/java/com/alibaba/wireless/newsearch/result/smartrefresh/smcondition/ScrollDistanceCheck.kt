/*
 * Passes when the current maximum exposed card position is fewer than 50 positions past the
 * previous one. Otherwise it reports that gap with its error code.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ScrollDistanceCheck(private val lastExposedPosition: Int, private val maxExposedPosition: Int) : Condition {

    override fun isSatisfied(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
        }
        //相邻两次曝光卡片位置差值小于50
        return maxExposedPosition - lastExposedPosition < 50
    }

    override fun getErrorMsg(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
        }
        // Uses the same subtraction as isSatisfied, so the logged distance matches the value that
        // was tested.
        return "曝光卡片数 | scrollDistance:" + (maxExposedPosition - lastExposedPosition)
    }

    override fun getErrorCode(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String
        }
        return "500008"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
