/*
 * Limits exposure tracking to one viewExpose event per offer ID by remembering reported IDs in a
 * process-wide set held by this singleton. offerShow checks hasExposed, sends the event and
 * records the ID; reset empties the set so IDs can be reported again. As with the other trackers,
 * each method yields to the patch hook first.
 */
package com.alibaba.wireless.newdetail.track

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.ut.DataTrack

import java.util.HashSet

object NDOfferExposer {
    // Patch hook checked before each method body
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
    private val exposedOfferSet = HashSet<String>()
    fun hasExposed(offerId: String): Boolean {
        val surgeon = `$surgeonFlag`
        return if (InstrumentAPI.support(
                surgeon,
                "1"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, offerId)) as Boolean
        } else {
            exposedOfferSet.contains(offerId)
        }
    }

    fun offerShow(offerId: String, args: Map<String, String?>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "2"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, offerId, args))
            return
        }
        // An empty ID is never reported or stored, and the ID is added only after the event call
        // returns.
        if (offerId != "" && !hasExposed(offerId)) {
            DataTrack.getInstance().viewExpose(
                "Page_newDetail_recomment",
                "offer_show",
                0,
                args
            )
            exposedOfferSet.add(offerId)
        }
    }

    fun reset() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(
                surgeon,
                "3"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        exposedOfferSet.clear()
    }
}
