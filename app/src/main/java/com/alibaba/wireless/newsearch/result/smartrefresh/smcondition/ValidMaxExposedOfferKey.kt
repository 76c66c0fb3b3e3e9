/*
 * Rejects a refresh when the maximum exposed offer key is empty, and reports that key with its
 * error code.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ValidMaxExposedOfferKey(private val maxExposedOfferKey: String) : Condition {

    override fun isSatisfied(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
        }
        // Only the empty string fails. A blank key such as " " passes.
        return maxExposedOfferKey.length > 0
    }

    override fun getErrorMsg(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
        }
        // The key is printed as given, so an empty key leaves nothing after the colon.
        return "maxExposedOfferKey无效 | maxExposedOfferKey:" + maxExposedOfferKey
    }

    override fun getErrorCode(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String
        }
        return "500009"
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
