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
    }
}
