/*
 * Holds a previous and a current bucket string, both non-null and fixed at construction, each read
 * through a getter that can be redirected.
 */
package com.alibaba.wireless.home.v11.business.event

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class HaoHuoTabBucketChangedEvent(previousBucket: String, currentBucket: String) {

    @get:JvmName("getPreviousBucket")
    val previousBucket: String = previousBucket
        get() {
            // Under id "1" the surgeon supplies the previous bucket; otherwise the stored value is
            // returned.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as String
            }
            return field
        }

    @get:JvmName("getCurrentBucket")
    val currentBucket: String = currentBucket
        get() {
            // Uses the same pattern under id "2", so the two getters can be redirected separately.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String
            }
            return field
        }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
