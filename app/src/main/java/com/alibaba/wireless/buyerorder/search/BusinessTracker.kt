package com.alibaba.wireless.buyerorder.search

import com.alibaba.wireless.ut.DataTrack

/**
 * Events of the order search history block.
 */
object BusinessTracker {

    object Analytics {

        /** The history keywords were shown. */
        fun trackHistoryExpose() {
            DataTrack.getInstance().viewExpose("order_search_history")
        }

        /** A history keyword tag was tapped. */
        fun trackTagClick() {
            DataTrack.getInstance().viewClick("order_search_history_tag")
        }

        /** The recently searched orders were shown, ids joined by commas. */
        fun trackExposure(orderIds: List<String>) {
            DataTrack.getInstance().viewExpose(null, "order_search_recent_orders", 0L, mapOf("orderIds" to orderIds.joinToString(",")))
        }

        /** A recently searched order card was tapped. */
        fun trackClick(orderId: String) {
            DataTrack.getInstance().viewClick(null, "order_search_recent_order_card", mapOf("orderId" to orderId))
        }
    }
}
