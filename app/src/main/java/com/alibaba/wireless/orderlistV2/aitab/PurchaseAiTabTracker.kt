package com.alibaba.wireless.orderlistV2.aitab

import com.alibaba.wireless.ut.DataTrack

/**
 * Sends bargain tip exposure and click events through DataTrack, adding spm-cnt to the given
 * extras.
 */
class PurchaseAiTabTracker {
    fun trackTipExpose(data: PurchaseAiTabData) = sendTrack(
        2201, "/app_cart_negotiate.tip.block_exp",
        "a1241.app_cart_negotiate.tip.0",
        mapOf("tip_type" to "bargain", "tip_text" to data.tipText),
    )

    fun trackTipClick(data: PurchaseAiTabData?) = sendTrack(
        2101, "/app_cart_negotiate.tip.click",
        "a1241.app_cart_negotiate.tip.click",
        buildMap { put("tip_type", "bargain"); data?.tipText?.let { put("tip_text", it) } },
    )

    // 2101 is a click event, 2201 an exposure event
    private fun sendTrack(code: Int, page: String, spm: String, extras: Map<String, String>) {
        // The extras are copied into a mutable map so spm-cnt can be added. A code other than 2101
        // or 2201 sends nothing.
        val params = HashMap(extras).apply { put("spm-cnt", spm) }
        when (code) {
            2101 -> DataTrack.getInstance().viewClick("", page, params)
            2201 -> DataTrack.getInstance().viewExpose("", page, 0, params)
        }
    }
}
