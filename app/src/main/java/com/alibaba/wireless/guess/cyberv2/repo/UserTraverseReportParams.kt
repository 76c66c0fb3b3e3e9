/*
 * Carries a single user traversal report (clicked offers, page lifecycle id, position, timing,
 * scene and source page) as a data class kept under the Keep annotation, whose toString serialises
 * the object to JSON through fastjson.
 */
package com.alibaba.wireless.guess.cyberv2.repo

import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.Transient

@Keep
data class UserTraverseReportParams(
    val clkOfferItems: ArrayList<ClickOfferItem> = ArrayList(),
    val pageLifecycleId: String? = null,
    val position: Int = -1,
    val spmCnt: String? = null,
    val enterTime: Long = 0,
    val scene: String = "gul",
    val fromPage: String = "",
    val stayTime: String = "0"
) {
    /**
     * Returns JSON text instead of the data class default, unless surgeonFlag handles key 9;
     * default values such as position -1 and scene "gul" appear in the output.
     */
    override fun toString(): String {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            return surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any?>(
                this)) as String
        } else {
            return JSON.toJSONString(this)
        }
    }

    companion object {
        @Transient
        private val surgeonFlag: ISurgeon? = null
    }

}
