package app.monitor7

import com.alibaba.wireless.ut.DataTrack

/**
 * Sends offer exposures at most once per offer id for the lifetime of the process.
 */
object OfferExposureTracker {

    val exposedOfferIds = HashSet<String>()

    fun isOfferExposed(offerId: String): Boolean {
        return exposedOfferIds.contains(offerId)
    }

    fun exposeOffer(offerId: String, properties: HashMap<String, String>) {
        // An empty id is never sent or recorded; the id is added only after the exposure call.
        if (offerId != "" && !isOfferExposed(offerId)) {
            DataTrack.getInstance().viewExpose("Page_newDetail_recomment", "offer_show", 0L, properties)
            exposedOfferIds.add(offerId)
        }
    }
}
