package app.tracking2

import app.cart3.MtopTracker
import app.dlog.DLog

/**
 * Sends shop-cart request records to the SLS error log, when the order SLS switch is on.
 */
class SlsLogManager private constructor() {

    fun log(spmParams: SpmParams) {
        log(HashMap<String, String>().apply {
            spmParams.scene?.let { put("apiName", it) }
            spmParams.page?.let { put("errorCode", it) }
            spmParams.position?.let { put("errorDescription", it) }
            spmParams.module?.let { put("requestParams", it) }
            spmParams.item?.let { put("eagleId", it) }
            spmParams.extra?.let { put("extra", it) }
        })
    }

    /** A null map is ignored. */
    fun log(map: HashMap<String, String>?) {
        if (map == null || !MtopTracker.isSlsOpen) {
            return
        }
        DLog.logError("ShopCart", "14001", "ShopCart", null, map)
    }

    companion object {
        @JvmStatic
        val instance: SlsLogManager by lazy { SlsLogManager() }
    }
}
